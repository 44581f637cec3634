/*
 * Convolves one image matrix with a 3 x 3 kernel, each read once from its input channel, and
 * writes one result matrix of the same size. The border cells get the constant edge, since a 3 x 3
 * window can never be centred on them. Interior columns are worked left to right, and within each
 * column the window climbs from the bottom row upwards. Three image rows are held in a circular
 * buffer, so each step loads only one new row. rows and columns must match the image read, and
 * both must be at least 3.
 */
package org.peltalio.gpp.skeletons.image

import org.peltalio.gpp.skeletons.matrix.Matrix
import org.peltalio.lang.CSProcess
import org.peltalio.lang.ChannelInput
import org.peltalio.lang.ChannelOutput

/** 
* A process to convolve an image {@link Matrix} using a 3 x 3 kernel {@link Matrix}.
* The process will read one kernel {@link Matrix} from kernelIn and one image {@link Matrix} from imageIn, 
* use a sliding window algorithm to apply the kernel to the image,
* then write the results {@link Matrix} to the given output channel. 
*/
class ImageEngine implements CSProcess {

    /** The channel input from which the kernel {@link Matrix} is read */
    ChannelInput kernelIn

    /** The channel input from which the image {@link Matrix} is read */
    ChannelInput imageIn

    /** The channel output to which the results {@link Matrix} is written */
    ChannelOutput resultOut

    int rows, columns
    int edge
    def factor

    /* using a sliding window of 3x3 and ignoring the edges (Rows - 1)(Cols -1) times */
    void run() {
        Matrix kernelMatrix = kernelIn.read()

        // rows and columns bound every index below, so they must describe the image that imageIn
        // delivers.
        Matrix imageMatrix = imageIn.read()

        Matrix resultMatrix = new Matrix(rows: rows, columns: columns)
        resultMatrix.entries = new Integer[rows][columns]

        // set edges
        for(r in 0..<rows) {
            // Border cells are never the centre of a window, so they are filled here with edge and
            // never overwritten.
            resultMatrix.entries[r][0] = edge
            resultMatrix.entries[r][columns-1] = edge
        }
        for(c in 0..<columns) {
            resultMatrix.entries[0][c] = edge
            resultMatrix.entries[rows-1][c] = edge
        }
        // create an image which stores 3 matrix rows
        Matrix image = new Matrix(rows: 3, columns: 3)
        image.entries = new Integer[3][3]
        
        Integer lastRow = rows - 1
        Integer currentImageTop = 0
        Integer currentIndex = 0
        Integer sum = 0
        Integer row = 0
        Integer getRow = 0
        // set the image top rows

        1.upto( columns - 2 ) { c ->
            image.entries[0] = imageMatrix.getImageRows(lastRow - 2, c)
            image.entries[1] = imageMatrix.getImageRows(lastRow - 1, c)
            image.entries[2] = imageMatrix.getImageRows(lastRow, c)
            getRow = lastRow - 3
            currentImageTop = 0

            // apply the kernel down the current column
            1.upto(rows-2) { rp ->
                currentIndex = currentImageTop
                // Example: on the first pass rp = 1, so the result row is lastRow-1, the centre of
                // rows lastRow-2 to lastRow.
                row = lastRow - rp
                sum = 0
                0.upto(2) { kr ->
                    0.upto(2) { kc ->
                        sum = sum + (image.entries[currentIndex][kc] * kernelMatrix.entries[kr][kc])
                    }
                    if(currentIndex == 2) {
                        currentIndex = 0
                    } else {
                        currentIndex += 1
                    }
                }
                // The weighted sum is scaled by factor, such as the sum of the kernel weights for
                // an averaging kernel.
                resultMatrix.entries[row][c] = sum / factor
                // move the window top back one slot and load the next image row into it
                if(currentImageTop == 0) {
                    currentImageTop = 2
                } else {
                    currentImageTop -= 1
                }
                // When getRow goes below 0 there is no row above, so no row is loaded for the
                // final step.
                if(getRow >= 0) {
                    image.entries[currentImageTop] = imageMatrix.getImageRows(getRow, c)
                    getRow -= 1
                }
            } 
        }
        // The result is sent once, after every interior cell has been written.
        resultOut.write(resultMatrix) 
    }
}
