// Stand-in for a library's result callback: it is handed the result of one file operation.
package com.c.b;

public interface b_2 {
    void a(a_2 result);
}
