package org.peltalio.gpp.skeletons.matrix

/** A matrix of rows x columns entries, held row by row in a 2-D array the caller sets. */
class Matrix {

    int rows, columns

    /** The entries, indexed [row][column]; an int[][] or an Integer[][] */
    def entries

    /** Puts the given values into row {@code row}, from column 0 on. */
    void setByRow(List values, int row) {
        values.eachWithIndex { value, c -> entries[row][c] = value }
    }

    /** The three entries of row {@code row} at columns column-1, column and column+1. */
    Integer[] getImageRows(int row, int column) {
        [entries[row][column - 1], entries[row][column], entries[row][column + 1]] as Integer[]
    }

    /** The rows, one to a line. */
    String toString() {
        entries.collect { it as List }.join("\n")
    }
}
