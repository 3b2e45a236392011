/*
 * Holds one favorited car's ids, image, name, price range, price and purchase method, with two
 * constructors and a hand-built toString.
 */
package com.taldabex.dealer.json;

public class MyFavorite {
   /**
    * car_id and model_id are primitive ints, so an unset id reads as 0 rather than null and cannot
    * be told apart from a real 0.
    */
   private int car_id;
    private int model_id;
    private String image_url_app;
    private String name_cn;
    private String price_range;
    private String price;
    private String purchase_method;
    /**
     * Sets only image and name; every other string stays null and both ids stay 0.
     */
    public MyFavorite(String image_url_app, String name_cn) {
        this.image_url_app = image_url_app;
        this.name_cn = name_cn;
    }

    public MyFavorite() {
    }


    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getPrice_range() {
        return price_range;
    }
    public void setPrice_range(String price_range){
        this.price_range=price_range;
    }
    public int getCar_id(){
        return car_id;
    }
    public void setCar_id(int car_id){this.car_id=car_id;}
    public String getPrice() {
        return price;
    }
    public void setPrice(String price){this.price=price;}
    public int getModel_id(){return model_id;}
    public void  setModel_id(int model_id){this.model_id=model_id;}
    public String getPurchase_method() {
        return purchase_method;
    }

    public void setPurchase_method(String purchase_method) {
        this.purchase_method = purchase_method;
    }
    @Override
    public String toString() {
        // Output quotes every value, numbers included: new MyFavorite("a","b").toString() gives
        // {car_id='0',image_url_app='a',name_cn='b',price_range='null',price='null',model_id='0'},
        // and purchase_method is never printed.
        final StringBuffer sb = new StringBuffer("{");
        sb.append("car_id='").append(car_id).append('\'');
        sb.append(",image_url_app='").append(image_url_app).append('\'');
        sb.append(",name_cn='").append(name_cn).append('\'');
        sb.append(",price_range='").append(price_range).append('\'');
        sb.append(",price='").append(price).append('\'');
        sb.append(",model_id='").append(model_id).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
