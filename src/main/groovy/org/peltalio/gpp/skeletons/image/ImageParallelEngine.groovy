/*
 * Reads a 3x3 kernel and then an image matrix from its input channels, and builds a result matrix
 * whose border cells are set to edge. The interior columns are split into contiguous ranges, one
 * for each ImageWorker. All workers share the image, kernel and result matrices, and each writes
 * only its own columns. The finished result is written out once every worker has completed.
 */
package org.peltalio.gpp.skeletons.image

import org.peltalio.gpp.skeletons.matrix.Matrix
import org.peltalio.groovy.PAR
import org.peltalio.lang.CSProcess
import org.peltalio.lang.ChannelInput
import org.peltalio.lang.ChannelOutput

class ImageParallelEngine implements CSProcess {

	ChannelInput kernelIn, imageIn
	ChannelOutput resultOut

	int rows, columns, edge, workers
	def factor
	
	/* 
	* Reads a kernel and an image, applies the kernel to the image interior
	* using parallel workers, and writes the resulting matrix.
	*/

	void run() {
	
		Matrix kernelMatrix = kernelIn.read()
		
		Matrix imageMatrix = imageIn.read()
	
		Matrix resultMatrix = new Matrix (rows:rows, columns:columns)
		resultMatrix.entries = new Integer[rows][columns]
	
		// assign boundary cells - to edge colour specified upon invocation
		for (r in 0..<rows) {
			resultMatrix.entries[r][0] = edge
			resultMatrix.entries[r][columns-1] = edge
		}
		for (c in 0..<columns) { 
			resultMatrix.entries[0][c] = edge
			resultMatrix.entries[rows-1][c] = edge
		}
	
		// calculate how to partition interior columns between worker processes
		// share out interior columns (ignoring the boundary columns)
		// Assigning to an Integer truncates the quotient. For example, columns=10 and workers=3
		// gives 8/3, which becomes 2.
		Integer columnsPerPart = (columns-2)/workers 
		def lastColumn = columns-1
	
		def partitionStarts = [1]
		if (workers > 1) 1.upto(workers-1) { w -> partitionStarts << (partitionStarts[w - 1] + columnsPerPart) }
		// With that example the starts are [1,3,5,9]. The final start is columns-1, so the last
		// worker also takes the leftover columns (5 to 8).
		partitionStarts << lastColumn
		println ("Partition Starts = ${partitionStarts}")
	
		// create worker processes and run them in parallel
		def network = []
		0.upto(workers-1) { w ->
			network << new ImageWorker (startColumn:partitionStarts[w], endColumn:partitionStarts[w+1]-1, factor:factor, rows:rows, 
										imageMatrix:imageMatrix, resultMatrix:resultMatrix, kernelMatrix:kernelMatrix)
		}
	
		// This runs the workers in parallel and blocks until all of them finish, so the write
		// below sees a complete result.
		new PAR(network).run()	
		// send the resultMatrix to the output stream
		resultOut.write (resultMatrix)
	}
}
