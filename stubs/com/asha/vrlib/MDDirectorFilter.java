// Stand-in for the VR library's director filter: it filters nothing.
package com.asha.vrlib;

public class MDDirectorFilter {
}
