// Stand-in for the outside CSP library's channel input end (see README: stubs/).
package org.peltalio.lang

interface ChannelInput {
    Object read()
}
