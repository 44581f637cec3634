/*
 * Runs TestImage.main with standard output captured and checks three printed rows and the closing
 * "finished" line.
 */
package org.peltalio.gpp.skeletons.image

import org.junit.Test

import static org.junit.Assert.assertTrue

class TestImageTest {

    @Test
    void printsTheKernelAppliedTestMatrix() {
        def printed = new ByteArrayOutputStream()
        def console = System.out
        System.setOut(new PrintStream(printed, true))
        try {
            TestImage.main(new String[0])
        } finally {
            System.setOut(console)
        }
        def lines = printed.toString().readLines()
        assertTrue(lines.contains("[0, 0, 0, 0, 0, 0, 0, 0, 0]"))
        assertTrue(lines.contains("[0, 13, 15, 17, 19, 21, 23, 7, 0]"))
        assertTrue(lines.contains("[0, 41, 73, 75, 77, 79, 81, 83, 0]"))
        assertTrue(lines.last() == "finished")
    }
}
