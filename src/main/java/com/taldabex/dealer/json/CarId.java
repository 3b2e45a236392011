/*
 * Pairs a car id with a car count, both boxed Integers that stay null until set; unlike most
 * classes beside it, it is not Serializable.
 */
package com.taldabex.dealer.json;

/**
 * 更改购物车车辆数量的Request
 */
public class CarId {
	private Integer carId;
	private Integer car_count;

	public Integer getCar_count() {
		return car_count;
	}

	public void setCar_count(Integer car_count) {
		this.car_count = car_count;
	}

	public Integer getCarId() {
		return carId;
	}

	public void setCarId(Integer carId) {
		this.carId = carId;
	}
}
