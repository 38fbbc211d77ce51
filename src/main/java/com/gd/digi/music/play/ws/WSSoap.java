/*
 * Builds the "filterInfo" property that list and search requests carry to limit results by item
 * type, sub-item type and subscription plan. The two shorter overloads forward to the
 * three-argument version, which repeats one child property per value.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.ws.object.FilterInfo;

import java.util.Collection;

public class WSSoap {
    /**
     * Filters by subscription plans only and leaves both type lists out.
     */
    public static GDSoapProperty createSoapFilterInfo(int[] subscriptionPlanIDs){
        return createSoapFilterInfo(null, null, subscriptionPlanIDs);
    }
    
    /**
     * Unpacks a FilterInfo into the three filter lists. filterinfo itself must not be null.
     */
    public static GDSoapProperty createSoapFilterInfo(FilterInfo filterinfo){
        return createSoapFilterInfo(filterinfo.getItemTypeList(), filterinfo.getSubItemTypeList(), filterinfo.getSubscriptionPlanIDs());
    }
    
    /**
     * Null or empty arguments simply add nothing, so passing all nulls gives an empty filterInfo
     * element.
     */
    public static GDSoapProperty createSoapFilterInfo(Collection<String> itemTypeList,
            Collection<String> subItemTypeList,int[] subscriptionPlanIDs){
        GDSoapProperty soapProperty = new GDSoapProperty();
        soapProperty.setName("filterInfo");
        if (itemTypeList != null && !itemTypeList.isEmpty()) {
            for (String itemType : itemTypeList) {
                // Each type is its own repeated "supportItemTypes" child. For example, ["FTD"]
                // produces one child holding "FTD".
                soapProperty.addProperty("supportItemTypes", itemType);
            }
        }
        if (subItemTypeList != null && !subItemTypeList.isEmpty()) {
            for (String subItem : subItemTypeList) {
                soapProperty.addProperty("supportSubItemTypes", subItem);
            }
        }
        // Plan IDs are added in array order under the repeated name "lSubscriptionPlanID". For
        // example, {1, 2} gives two children.
        if (subscriptionPlanIDs != null && subscriptionPlanIDs.length>0) {
            for (int i = 0;i<subscriptionPlanIDs.length;i++) {
                soapProperty.addProperty("lSubscriptionPlanID", subscriptionPlanIDs[i]);
            }
        }
        return soapProperty;
    }
}
