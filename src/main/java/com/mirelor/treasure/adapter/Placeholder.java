/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mirelor.treasure.adapter;

class Placeholder {
}
