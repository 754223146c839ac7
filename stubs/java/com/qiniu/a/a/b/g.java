// Stand-in for Qiniu happy-dns (not served): a resolver asking one DNS server (Resolver).
package com.qiniu.a.a.b;

import com.qiniu.a.a.d_2;

import java.net.InetAddress;

public final class g implements d_2 {
    final InetAddress server;

    public g(InetAddress server) {
        this.server = server;
    }
}
