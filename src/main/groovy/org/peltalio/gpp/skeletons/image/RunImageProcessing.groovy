/*
 * Reads an image into a matrix of packed RGB pixel values and builds a 3x3 kernel whose entries
 * sum to zero. Over one-to-one channels, two senders pass the kernel and the image matrix to an
 * ImageEngine, whose result goes to a receiver holding the original BufferedImage and output file.
 * The script times how long the four processes take together.
 */
package org.peltalio.gpp.skeletons.image

import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.peltalio.gpp.skeletons.matrix.Matrix
import org.peltalio.gpp.skeletons.matrix.ReceiveImageMatrix
import org.peltalio.gpp.skeletons.matrix.SendTestMatrix
import org.peltalio.groovy.PAR
import org.peltalio.lang.Channel

// edge detection: the image is convolved with a 3x3 Laplacian kernel by an ImageEngine

final Matrix kernel = new Matrix(rows : 3, columns : 3)

kernel.entries = new int[3][3]

kernel.setByRow([0, -1, 0], 0)
kernel.setByRow([-1, 4, -1], 1)
kernel.setByRow([0, -1, 0], 2)

println "kernel\n"
println "$kernel"

def imageFile = new File(args.length > 0 ? args[0] : "D:\\org_jcsp_gpp\\org_jcsp_gpp_01\\src\\org\\jcsp\\gpp\\skeletons\\image\\DSC_0120GS.jpg")
BufferedImage img = ImageIO.read(imageFile)
Integer width = img.getWidth()
int height = img.getHeight()

int imageEdge = 0
int imageRows = height
int imageColumns = width

final Matrix matrix = new Matrix(rows : imageRows,  columns : imageColumns)
matrix.entries = new int[imageRows][imageColumns]

println "Image : H = $height, W = $width"

// copy the RGB value of every pixel into the image matrix
// getRGB takes (x, y), so the column c is passed first, while the matrix is stored row-major as
// entries[r][c]; each entry is a packed ARGB int.
0.upto(height - 1) { r ->
    0.upto(width - 1) { c ->
        matrix.entries[r][c] = img.getRGB(c,r)
    }
}
   
def outFile = new File(args.length > 1 ? args[1] : "D:\\org_peltalio_gpp\\org_peltalio_gpp_01\\src\\org\\peltalio\\gpp\\skeletons\\image\\DCS_0120GS_Edges.jpg")

final kernelIn = Channel.one2one ()
final topIn = Channel.one2one ()
final getFinal = Channel.one2one ()

final sendKernel = new SendTestMatrix(out : kernelIn.out(), m : kernel, id : "kernel")

final sendImage = new SendTestMatrix(out : topIn.out(), m : matrix, id : "image")

final getResult = new ReceiveImageMatrix( inChan : getFinal.in(), rows : imageRows, columns : imageColumns, buffImage : img, outImage : outFile)

final kernelEngine = new ImageEngine( kernelIn : kernelIn.in(), imageIn : topIn.in(), resultOut : getFinal.out(), rows : imageRows, columns : imageColumns, edge : imageEdge, factor : 1)

def startime = System.currentTimeMillis()
// PAR starts all four processes concurrently and returns only after every one finishes, so the
// timing spans sending, processing and receiving.
new PAR ([sendKernel, sendImage, getResult, kernelEngine]).run ()
def endtime = System.currentTimeMillis()
def elapsedTime = endtime - startime
println("Time taken = $elapsedTime milliseconds")
