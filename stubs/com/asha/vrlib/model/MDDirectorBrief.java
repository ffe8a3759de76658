// Stand-in for the VR library's director brief: the project only names the type.
package com.asha.vrlib.model;

public class MDDirectorBrief {
}
