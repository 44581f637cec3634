// Stand-in for the outside CSP library's channel output end (see README: stubs/).
package org.peltalio.lang

interface ChannelOutput {
    void write(Object object)
}
