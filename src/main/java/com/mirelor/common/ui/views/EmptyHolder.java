/*
 * Package-private class that declares no fields, constructors or methods.
 */
package com.mirelor.common.ui.views;

class EmptyHolder {

}
