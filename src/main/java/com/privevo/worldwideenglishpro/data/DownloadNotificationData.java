/*
 * Pairs an item ID with its display name, and the constructor stores both exactly as given.
 */
package com.privevo.worldwideenglishpro.data;

public class DownloadNotificationData
{
    public String itemID = "";
    public String itemName = "";

    public DownloadNotificationData(String itemID, String itemName)
    {
        this.itemID = itemID;
        this.itemName = itemName;
    }
}
