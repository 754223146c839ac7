// Stand-in for Qiniu happy-dns (not served): a resolver (IResolver).
package com.qiniu.a.a;

public interface d_2 {
}
