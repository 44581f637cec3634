/*
 * Checks the edge-finding programs end to end on a drawn picture. A grey field with one brighter
 * square is written once to a shared temporary folder and run through RunImageProcessing. Both
 * tests then read the files kept there, and the sequential result is the reference for the
 * parallel one.
 */
package org.peltalio.gpp.skeletons.image

import java.awt.Color
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertTrue

class EdgeImageTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder()

    static File input, sequential

    /** A uniform grey 40 x 30 field with one bright 10 x 10 square, run through RunImageProcessing. */
    @BeforeClass
    static void runSequential() {
        def image = new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_GRAY)
        def graphics = image.createGraphics()
        graphics.color = new Color(100, 100, 100)
        graphics.fillRect(0, 0, 40, 30)
        graphics.color = new Color(200, 200, 200)
        // The square covers x 15..24 and y 10..19, so (15, 15) lies on its left border and (5, 5)
        // in flat grey.
        graphics.fillRect(15, 10, 10, 10)
        graphics.dispose()
        input = folder.newFile("square.jpg")
        ImageIO.write(image, "jpg", input)
        sequential = new File(folder.root, "edges.jpg")
        RunImageProcessing.main([input.path, sequential.path] as String[])
    }

    static int gray(BufferedImage image, int x, int y) {
        // Masks out the low byte of the packed ARGB value, which in a grey image is the grey level
        // 0..255.
        image.getRGB(x, y) & 0xFF
    }

    @Test
    void sequentialRunWritesAnEdgeImage() {
        def edges = ImageIO.read(sequential)
        assertEquals(40, edges.width)
        assertEquals(30, edges.height)
        assertTrue(gray(edges, 5, 5) < 30)
        assertTrue(gray(edges, 15, 15) > 60)
    }

    @Test
    void parallelRunGivesTheSequentialPixels() {
        def parallel = new File(folder.root, "edgesPar.jpg")
        RunParallelImageProcesses.main([input.path, parallel.path] as String[])
        def expected = ImageIO.read(sequential), actual = ImageIO.read(parallel)
        assertEquals(expected.width, actual.width)
        assertEquals(expected.height, actual.height)
        for (y in 0..<expected.height) {
            for (x in 0..<expected.width) {
                // Compares whole packed pixels, so a difference in any channel fails the test.
                assertEquals(expected.getRGB(x, y), actual.getRGB(x, y))
            }
        }
    }
}
