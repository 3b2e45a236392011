/*
 * Holds one cart entry: car id and names, image and colour text and addresses, a colour id, a
 * quantity, a purchase method, option text and counts, and three price fields. Price appears as
 * the text price, the int numberPrice and the text number_price_rmb, each set on its own, and the
 * deposit is a separate text field. It is Serializable with a fixed serialVersionUID.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class Cart implements Serializable{

	/**
	 * Fixed so compatible field changes still read earlier serialized Cart objects; a new value
	 * makes them unreadable.
	 */
	private static final long serialVersionUID = 6201237445150013419L;

	/**
	 * Car id kept as text, while the separate id field below is a long.
	 */
	private String carId;
	private String carName_cn;
	private String carName_en;
	private String carImageUrl;
	private String price;
	private String interiorColorText;
	private String interiorColorUrl;
	private String appearanceColorText;
	private String appearanceColorUrl;
	private String colorId;
    /**
     * 配车
     */
	private Integer num;
    /**
     * IMPORTED ／PROPRIETARY
     */
    private String purchase_method;

	/**
	 * Primitive long, so an unset id reads as 0.
	 */
	private long id;

    /**
     * Whole numbers only; a price such as 237000.5 cannot be stored here, unlike Car's double
     * numberPrice.
     */
    private int numberPrice;
    //车辆选装item信息
    private String option_item;
    //车辆选装套餐信息
    private String option_package;

    /**
     * Option count as text, so "10" must be parsed before comparison or sums.
     */
    private String optionsNum;
    //单价（元），结算时参与计算
    private String number_price_rmb;
    //订金（元）
    private String earnest_rmb;

    public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarName_cn() {
		return carName_cn;
	}

	public void setCarName_cn(String carName_cn) {
		this.carName_cn = carName_cn;
	}

	public String getCarName_en() {
		return carName_en;
	}

	public void setCarName_en(String carName_en) {
		this.carName_en = carName_en;
	}

	public String getCarImageUrl() {
		return carImageUrl;
	}

	public void setCarImageUrl(String carImageUrl) {
		this.carImageUrl = carImageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getInteriorColorText() {
		return interiorColorText;
	}

	public void setInteriorColorText(String interiorColorText) {
		this.interiorColorText = interiorColorText;
	}

	public String getInteriorColorUrl() {
		return interiorColorUrl;
	}

	public void setInteriorColorUrl(String interiorColorUrl) {
		this.interiorColorUrl = interiorColorUrl;
	}

	public String getAppearanceColorText() {
		return appearanceColorText;
	}

	public void setAppearanceColorText(String appearanceColorText) {
		this.appearanceColorText = appearanceColorText;
	}

	public String getAppearanceColorUrl() {
		return appearanceColorUrl;
	}

	public void setAppearanceColorUrl(String appearanceColorUrl) {
		this.appearanceColorUrl = appearanceColorUrl;
	}

	public String getColorId() {
		return colorId;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}

	/**
	 * Returns a boxed Integer that is null until set; assigning it to an int unboxes it and throws
	 * NullPointerException when null.
	 */
	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public String getPurchase_method() {
		return purchase_method;
	}

	public void setPurchase_method(String purchase_method) {
		this.purchase_method = purchase_method;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

    public int getNumberPrice() {
        return numberPrice;
    }

    public void setNumberPrice(int numberPrice) {
        this.numberPrice = numberPrice;
    }

    public String getOption_item() {
        return option_item;
    }

    public void setOption_item(String option_item) {
        this.option_item = option_item;
    }

    public String getOption_package() {
        return option_package;
    }

    public void setOption_package(String option_package) {
        this.option_package = option_package;
    }

    public String getOptionsNum() {
        return optionsNum;
    }

    public void setOptionsNum(String optionsNum) {
        this.optionsNum = optionsNum;
    }

    /**
     * Text form of the unit price; nothing here ties it to numberPrice or price, so the caller
     * must keep all three in step.
     */
    public String getNumber_price_rmb() {
        return number_price_rmb;
    }

    public void setNumber_price_rmb(String number_price_rmb) {
        this.number_price_rmb = number_price_rmb;
    }

    public String getEarnest_rmb() {
        return earnest_rmb;
    }

    public void setEarnest_rmb(String earnest_rmb) {
        this.earnest_rmb = earnest_rmb;
    }
}
