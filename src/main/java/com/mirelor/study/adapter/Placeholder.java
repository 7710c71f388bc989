/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mirelor.study.adapter;

class Placeholder {
}
