/*
 * A plain data record for one ad. The fragment reads its id and its cover image path.
 */
package com.eltalia.Ui.Main.Fragment;

public class Ads {
    public String id;
    public String advertising_cover_url;
    public String fxbt;
    public String fxnr;
    public String fxtp;
    public String advertising_index;
    public String gglj;
}
