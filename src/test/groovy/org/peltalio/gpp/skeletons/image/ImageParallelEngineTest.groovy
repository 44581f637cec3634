/*
 * Checks that ImageParallelEngine gives the same matrix as ImageEngine. Each engine is wired to
 * rendezvous channels, fed a kernel and an image by two senders and drained by one receiver, all
 * run together, and the result entries are compared row by row.
 */
package org.peltalio.gpp.skeletons.image

import org.junit.Test
import org.peltalio.gpp.skeletons.matrix.Matrix
import org.peltalio.gpp.skeletons.matrix.SendTestMatrix
import org.peltalio.groovy.PAR
import org.peltalio.lang.CSProcess
import org.peltalio.lang.Channel

import static org.junit.Assert.assertEquals

class ImageParallelEngineTest {

    static Matrix matrix(int rows, int columns, Closure value) {
        def m = new Matrix(rows: rows, columns: columns)
        m.entries = new int[rows][columns]
        0.upto(rows - 1) { r -> m.setByRow((0..<columns).collect { c -> value(r, c) }, r) }
        m
    }

    /** Runs the engine on the kernel and image as the scripts join them, and gives its result's entries. */
    static List run(Class engineClass, Map settings, Matrix kernel, Matrix image) {
        def kernelIn = Channel.one2one(), imageIn = Channel.one2one(), resultOut = Channel.one2one()
        // In map + map the right-hand values win, so edge 0 and factor 1 override any such keys in
        // settings.
        def engine = engineClass.newInstance(settings + [kernelIn: kernelIn.in(), imageIn: imageIn.in(), resultOut: resultOut.out(),
                rows: image.rows, columns: image.columns, edge: 0, factor: 1])
        Matrix result = null
        // The result is set on the receiver's thread, and PAR joins that thread before it is read
        // below.
        def receive = { -> result = resultOut.in().read() } as CSProcess
        new PAR([new SendTestMatrix(out: kernelIn.out(), m: kernel, id: "kernel"),
                 new SendTestMatrix(out: imageIn.out(), m: image, id: "image"), engine, receive]).run()
        result.entries.collect { it as List }
    }

    @Test
    void workersGiveTheSequentialResultWhenColumnsDoNotDivideEvenly() {
        def kernel = matrix(3, 3) { r, c -> r * 3 + c + 1 }
        def image = matrix(6, 10) { r, c -> (r * 7 + c * 3) % 11 }
        def sequential = run(ImageEngine, [:], kernel, image)
        // Three workers cannot share 10 columns evenly, while one worker gives the trivial split.
        [1, 3].each { workers ->
            assertEquals(sequential, run(ImageParallelEngine, [workers: workers], kernel, image))
        }
    }
}
