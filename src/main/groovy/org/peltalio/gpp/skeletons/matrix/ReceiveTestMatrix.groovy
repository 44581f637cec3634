package org.peltalio.gpp.skeletons.matrix

import org.peltalio.lang.CSProcess
import org.peltalio.lang.ChannelInput

/** Reads one matrix from inChan and prints its rows, one line each. */
class ReceiveTestMatrix implements CSProcess {

    ChannelInput inChan
    int rows

    void run() {
        Matrix m = inChan.read()
        0.upto(rows - 1) { r -> println(m.entries[r] as List) }
    }
}
