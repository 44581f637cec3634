// Stand-in for the outside CSP library's parallel composition (see README: stubs/).
package org.peltalio.groovy

import org.peltalio.lang.CSProcess

/** Runs every process at once, each in its own thread, and returns when all have finished. */
class PAR {

    private final List<CSProcess> processes

    PAR(List<CSProcess> processes) {
        this.processes = processes
    }

    void run() {
        processes.collect { process -> Thread.start { process.run() } }*.join()
    }
}
