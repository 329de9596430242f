/*
 * Holds a download address and the file name it is saved under, both set once by the constructor.
 */
package com.privevo.worldwideenglishpro.data;

public class DownloadData
{
    public String addr = "";
    public String fileName = "";

    public DownloadData(String addr, String fileName)
    {
        this.addr = addr;
        this.fileName = fileName;
    }
}
