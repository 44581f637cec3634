package org.peltalio.gpp.skeletons.matrix

import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.peltalio.lang.CSProcess
import org.peltalio.lang.ChannelInput

/** Reads one result matrix from inChan, sets each pixel of buffImage to its entry and writes buffImage to outImage as a JPEG. */
class ReceiveImageMatrix implements CSProcess {

    ChannelInput inChan
    int rows, columns
    BufferedImage buffImage
    File outImage

    void run() {
        Matrix m = inChan.read()
        0.upto(rows - 1) { r ->
            0.upto(columns - 1) { c -> buffImage.setRGB(c, r, m.entries[r][c]) }
        }
        ImageIO.write(buffImage, "jpg", outImage)
    }
}
