// Stand-in for the outside CSP library's channels (see README: stubs/).
package org.peltalio.lang

import java.util.concurrent.SynchronousQueue

/** A one-to-one channel: a write waits until the reader has taken the object (rendezvous). */
class Channel {

    private final SynchronousQueue queue = new SynchronousQueue()

    static Channel one2one() {
        new Channel()
    }

    ChannelInput "in"() {
        { -> queue.take() } as ChannelInput
    }

    ChannelOutput out() {
        { Object object -> queue.put(object) } as ChannelOutput
    }
}
