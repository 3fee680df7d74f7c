// Stand-in for the maker's base library (com.yy), which can't be had: base of the app's Intent key constants.
package com.yy.constants;

public class BaseKeyConstants {
}
