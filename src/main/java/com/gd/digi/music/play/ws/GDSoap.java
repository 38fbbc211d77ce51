/*
 * Collects named properties for an outgoing SOAP request, or exposes those of a reply. It does
 * this by delegating every call to a single root GDSoapProperty, so all properties added through
 * any overload land, in call order, under that one element.
 */
package com.gd.digi.music.play.ws;

import java.util.Collection;

public class GDSoap {
   
    GDSoapProperty element = new GDSoapProperty();
    
    @Override
    public String toString() {
        return "GDSoap{" + "element=" + element + '}';
    }
    
    
  
    public GDSoapProperty addProperty(String name, int val){
        return element.addProperty(name,val);
    }
    
    public GDSoapProperty addProperty(String name, String val){
       // The String overload without a namespace passes null, leaving the namespace choice to
       // GDSoapProperty.
       return addProperty(name,val,null);
    }
    
    public GDSoapProperty addProperty(String name, String val, String namespace){
        return element.addProperty(name,val,namespace);
    }

    public GDSoapProperty addProperty(GDSoapProperty val){
        return element.addProperty(val);
    }
    
    public Collection<GDSoapProperty> getProperties(){
        return element.getProperties();
    }

	public Collection<GDSoapProperty> getProperties(String name){
		return element.getProperties(name);
	}
	
    public GDSoapProperty addProperty(String name, boolean val){
        return element.addProperty(name,val);
    }
    
}
