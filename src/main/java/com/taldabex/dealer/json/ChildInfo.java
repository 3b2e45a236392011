/*
 * Holds one priced entry with its name, a region, an overseas price and the Integer model and
 * series ids it belongs to, through plain getters and setters and a toString for logging. Prices
 * stay strings, so no parsing, currency handling or range checks happen here, and either id may be
 * null, which toString prints as null.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes earlier serialized instances unreadable.
 */
public class ChildInfo implements Serializable {
    private String name;
    private String price;
    private String source_region;
    private String price_oversea;

    private Integer model_id;
    private Integer series_id;

public  String getPrice_oversea(){
    return  price_oversea;
}
    public void setPrice_oversea(String price_oversea){
        this.price_oversea=price_oversea;
    }
    public String getName(){
    return name;
}
    public  void setName(String name){this.name=name;}

    public  String getPrice(){
        return price;
    }
    public  void setPrice(String price){this.price=price;}
    public  String getSource_region(){
        return source_region;
    }
    public  void setSource_region(String source_region){this.source_region=source_region;}

    public  Integer getModel_id(){return  model_id;}
    public  void setModel_id(Integer model_id){this.model_id=model_id;}
    public  Integer getSeries_id(){
        return  series_id;
    }
    public  void  setSeries_id(Integer series_id){this.series_id=series_id;}

    @Override
    public String toString() {
        return "ChildInfo{" +
                "name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", source_region='" + source_region + '\'' +
                ", model_id=" + model_id +
                ", series_id=" + series_id +
                ", price_oversea='" + price_oversea + '\'' +
                '}';
    }
}
