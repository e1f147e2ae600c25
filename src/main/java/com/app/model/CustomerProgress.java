package com.app.model;

/**
 * Told how far a reported upload has come (app.api.AppDataApi.reportCustomerProgress).
 */
public interface CustomerProgress {
}
