// Stand-in for the result that the library's callback (b_2) carries; the app reads none of its
// members.
package com.c.b;

public class a_2 {
}
