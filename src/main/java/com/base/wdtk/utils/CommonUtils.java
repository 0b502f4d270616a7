package com.base.wdtk.utils;

import android.util.Base64;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CommonUtils {

    /**
     * a / b rounded half-up to 10 decimal places, for example 7 / 9 gives 0.7777777778.
     */
    public static double divide(double a, double b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isMobile(String mobile) {
        return mobile.matches("^1\\d{10}$");
    }

    /**
     * Joins the option values in list order with no separator, the format problem.right_answer
     * uses: ["A", "C"] gives "AC".
     */
    public static String listToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String value : list) {
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * The form user.password keeps: "salt:hash" in Base64, the hash being PBKDF2 of the password
     * with that salt. Pass the stored value as `stored` to hash with its salt for a comparison, or
     * null for a new random salt.
     */
    public static String hashPassword(String password, String stored) {
        byte[] salt = new byte[16];
        if (stored == null) {
            new SecureRandom().nextBytes(salt);
        } else {
            salt = Base64.decode(stored.split(":")[0], Base64.NO_WRAP);
        }
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
