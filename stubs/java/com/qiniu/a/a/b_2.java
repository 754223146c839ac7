// Stand-in for Qiniu happy-dns (not served): the DNS manager over a list of resolvers (DnsManager).
package com.qiniu.a.a;

public final class b_2 {
    final d_2[] resolvers;

    public b_2(g network, d_2[] resolvers) {
        this.resolvers = resolvers;
    }
}
