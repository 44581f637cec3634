/*
 * Feeds a small hand-built 7×9 matrix and a 3×3 kernel to the sequential ImageEngine, so its
 * output can be checked against known input. One sender process per matrix writes on its own
 * channel, and ReceiveTestMatrix collects the 7-row result. The run finishes once all four
 * processes end.
 */
package org.peltalio.gpp.skeletons.image

import org.peltalio.gpp.skeletons.matrix.Matrix
import org.peltalio.gpp.skeletons.matrix.ReceiveTestMatrix
import org.peltalio.gpp.skeletons.matrix.SendTestMatrix
import org.peltalio.groovy.PAR
import org.peltalio.lang.Channel

// identity kernel
Matrix kernel = new Matrix(rows: 3, columns: 3)
kernel.entries = new int[3][3]
// The kernel is the 3×3 identity matrix, with ones on the main diagonal.
kernel.setByRow([1, 0, 0 ], 0)
kernel.setByRow([0, 1, 0 ], 1)
kernel.setByRow([0, 0, 1 ], 2)

int imageEdge = 0
int imageRows = 7
int imageColumns = 9

Matrix image = new Matrix(rows: imageRows, columns: imageColumns)
image.entries = new int[imageRows][imageColumns]
// Row 0, row 6 and the first and last columns hold imageEdge, giving a one-cell border around a
// 5×7 interior.
image.setByRow([imageEdge, imageEdge, imageEdge, imageEdge, imageEdge, imageEdge, imageEdge, imageEdge, imageEdge], 0)
// Interior value = (row−1)×10 + column, so row 3, column 4 holds 24.
image.setByRow([imageEdge, 1, 2, 3, 4, 5, 6, 7, imageEdge], 1)
image.setByRow([imageEdge, 11, 12, 13, 14, 15, 16, 17, imageEdge], 2)
image.setByRow([imageEdge, 21, 22, 23, 24, 25, 26, 27, imageEdge], 3)
image.setByRow([imageEdge, 31, 32, 33, 34, 35, 36, 37, imageEdge], 4)
image.setByRow([imageEdge, 41, 42, 43, 44, 45, 46, 47, imageEdge], 5)
image.setByRow([imageEdge, imageEdge, imageEdge, imageEdge, imageEdge, imageEdge, imageEdge, imageEdge, imageEdge], 6)

def kernelIn = Channel.one2one()
def topIn = Channel.one2one()
def getFinal = Channel.one2one()

def sendKernel = new SendTestMatrix(out: kernelIn.out(), m: kernel, id: "kernel")
def sendImage = new SendTestMatrix(out: topIn.out(), m: image, id: "image")
def getResult = new ReceiveTestMatrix(inChan: getFinal.in(), rows: imageRows)

def imageEngine = new ImageEngine(kernelIn: kernelIn.in(), imageIn: topIn.in(), resultOut: getFinal.out(), rows: imageRows, columns: imageColumns, edge: imageEdge, factor: 1)

new PAR([sendKernel, sendImage, getResult, imageEngine]).run()

println("finished")
