/*
 * Declares a boolean freemium play check for one MSISDN.
 */
package com.gd.digi.music.play.ws.service;

public interface ValidatePlayService {

    boolean PlayFreemiumValidate(
            String msisdn);
}
