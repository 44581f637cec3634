/*
 * Convolves a 3x3 kernel over an inclusive band of columns, writing each smoothed value into the
 * result matrix. Each column is handled on its own, climbing upward from the bottom with a
 * three-slot rolling window of image rows, so each source row is fetched once per column.
 */
package org.peltalio.gpp.skeletons.image

import org.peltalio.gpp.skeletons.matrix.Matrix
import org.peltalio.lang.CSProcess

/**
 * The image worker class.
 * Applies the 3x3 kernel to a band of columns of the image, working from the bottom row upwards.
 */
class ImageWorker implements CSProcess {

    /** The kernel matrix */
    Matrix kernelMatrix
    /** The image matrix to work on */
    Matrix imageMatrix
    /** the result matrix to write to  */
    Matrix resultMatrix
    /** the number of rows to work on */
    int rows
    /** the first column to work on */
    int startColumn
    /** the last column to work on */
    int endColumn
    /** The factor to apply */
    def factor

    void run(){
        Matrix image = new Matrix(rows: 3, columns: 3)
        image.entries = new Integer[3][3]
        int lastRow = rows - 1
        int currentImageTop = 0
        int currentIndex = 0
        int sum = 0
        int r = 0
        int getRow = 0
        // The window is reloaded for each column, and currentImageTop is reset so that slot 0
        // holds the top row.
        startColumn.upto(endColumn) { c->
            // load the bottom three rows as a rolling window
            image.entries[0] = imageMatrix.getImageRows(lastRow - 2, c)
            image.entries[1] = imageMatrix.getImageRows(lastRow - 1, c)
            image.entries[2] = imageMatrix.getImageRows(lastRow, c)
            getRow = lastRow - 3
            currentImageTop = 0
            // With rp=1, r is lastRow-1, so only rows lastRow-1 down to 1 are written and the
            // border rows stay untouched; rows must be at least 3.
            1.upto(rows - 2) { rp->
                currentIndex = currentImageTop
                r = lastRow - rp
                sum = 0
                0.upto(2) { kr->
                    0.upto(2) { kc->
                        sum += image.entries[currentIndex][kc] * kernelMatrix.entries[kr][kc]
                    }
                    // Cycling from currentImageTop pairs kernel rows 0..2 with window rows from
                    // top to bottom.
                    currentIndex = currentIndex == 2?0:currentIndex + 1
                }
                resultMatrix.entries[r][c] = sum/factor
                // the slot of the row that drops out receives the next row above
                currentImageTop = currentImageTop == 0?2:currentImageTop - 1
                // getRow reaches -1 on the final pass, so nothing above row 0 is fetched.
                if(getRow >= 0){
                    image.entries[currentImageTop] = imageMatrix.getImageRows(getRow--, c)
                }
            }
        }

    }
}
