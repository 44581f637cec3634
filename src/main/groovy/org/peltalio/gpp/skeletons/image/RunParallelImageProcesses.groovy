/*
 * Reads a JPEG into a matrix of packed RGB integers and pushes it, with a 3×3 kernel, through a
 * parallel image engine using four workers. Two sender processes each write one matrix to the
 * engine on separate one-to-one channels. A receiver takes the engine's result and is given the
 * source image and output file. All four processes run concurrently under PAR, and the wall-clock
 * time of the whole run is printed.
 */
package org.peltalio.gpp.skeletons.image

import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.peltalio.gpp.skeletons.matrix.Matrix
import org.peltalio.gpp.skeletons.matrix.ReceiveImageMatrix
import org.peltalio.gpp.skeletons.matrix.SendTestMatrix
import org.peltalio.groovy.PAR
import org.peltalio.lang.Channel

/*
 * Number of workers for the parallel system.
 */
def workers = 4

/*
 * This is the kernel for edge detection
 */
Matrix kernel = new Matrix(rows: 3, columns: 3)
// The entries array must be allocated before setByRow can fill it.
kernel.entries = new int[3][3]
// The nine weights sum to zero: centre 4, each of four neighbours -1.
kernel.setByRow([0, -1,  0], 0)
kernel.setByRow([-1, 4, -1], 1)
kernel.setByRow([0, -1,  0], 2)

println("kernel\n")
println("$kernel")

def imageFile = new File(args.length > 0 ? args[0] : "D:\\org_jcsp_gpp\\org_jcsp_gpp_01\\src\\org\\jcsp\\gpp\\skeletons\\image\\DSC_0120GS.jpg")
BufferedImage img = ImageIO.read(imageFile)

Integer width = img.getWidth()
int height = img.getHeight()

// Zero is passed to the engine as the edge value.
int imageEdge = 0
int imageRows = height
int imageColumns = width

Matrix imageMatrix = new Matrix(rows: imageRows, columns: imageColumns)
imageMatrix.entries = new int[imageRows][imageColumns]

println("Image : H = $height, W = $width")

// copy the raw RGB value of every pixel into the matrix
0.upto(height - 1){ r ->
    0.upto(width - 1){ c ->
        imageMatrix.entries[r][c] = img.getRGB(c,r)
    }
}

def outFile = new File(args.length > 1 ? args[1] : "D:\\org_peltalio_gpp\\org_peltalio_gpp_01\\src\\org\\peltalio\\gpp\\skeletons\\image\\DCS_0120GS_EdgesPar.jpg")

def kernelIn = Channel.one2one()
def topIn = Channel.one2one()
def getFinal = Channel.one2one()

def sendKernel = new SendTestMatrix(out: kernelIn.out(), m: kernel, id: "kernel")
def sendImage = new SendTestMatrix(out: topIn.out(), m: imageMatrix, id: "image")
// The receiver also gets the source BufferedImage and the output file for the result.
def getResult = new ReceiveImageMatrix(inChan: getFinal.in(), rows: imageRows, columns: imageColumns, buffImage: img, outImage: outFile)

def kernelEngine = new ImageParallelEngine(kernelIn: kernelIn.in(), imageIn: topIn.in(), resultOut: getFinal.out(), rows: imageRows, columns: imageColumns, edge: imageEdge, factor: 1, workers: workers)

def startime = System.currentTimeMillis()
// PAR.run blocks until all four processes finish, so the time covers sending, processing and
// receiving.
new PAR([sendKernel, sendImage, getResult, kernelEngine]).run()
def endtime = System.currentTimeMillis()

def elapsedTime = endtime - startime
println("Time taken = $elapsedTime milliseconds")
