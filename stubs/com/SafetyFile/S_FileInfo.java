/*
 * Stand-in for the data holder of the closed native "SafetyFile" file-encryption library, which
 * cannot be had here. Holds what StsFSCNativeClass.SimpleDeCrypt returns.
 */
package com.SafetyFile;

public class S_FileInfo {
    public byte[] fileInfo;
    public long fileLen;
}
