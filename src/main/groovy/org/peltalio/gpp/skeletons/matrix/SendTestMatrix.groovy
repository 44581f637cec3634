package org.peltalio.gpp.skeletons.matrix

import org.peltalio.lang.CSProcess
import org.peltalio.lang.ChannelOutput

/** Writes its matrix once to out. */
class SendTestMatrix implements CSProcess {

    ChannelOutput out
    Matrix m
    /** Names the matrix sent, such as "kernel" or "image" */
    String id

    void run() {
        out.write(m)
    }
}
