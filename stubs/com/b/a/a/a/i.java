// Stand-in for the billing library's purchase details; the app reads none of its members.
package com.b.a.a.a;

public class i {
}
