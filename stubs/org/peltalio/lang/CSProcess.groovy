// Stand-in for the outside CSP library's process type (see README: stubs/).
package org.peltalio.lang

interface CSProcess {
    void run()
}
