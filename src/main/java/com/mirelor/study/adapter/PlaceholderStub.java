/*
 * Declares an empty package-private class with no members.
 */
package com.mirelor.study.adapter;

class PlaceholderStub {
}
