package com.alvibex.dpg.validate;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class performs various validations on strings passed as arguments.
 */
public class LxValidator {

    /**
     * Returned by networkNameExists when the network name was resolved successfully.
     * This gets assigned to 1.
     */
    public static final int VALIDATION_SUCCESS = 1;

    /**
     * Determines if a string contains a valid name or IP address of a network entity (computer).
     *
     * @param networkName A string containing a domain name or an IP address.
     * @return A boolean specifying that the network name is either a valid DNS name or a valid IP address.
     * @throws NullPointerException           if <code>networkName</code> is <code>null</code>.
     */
    public static boolean networkNameIsValid(String networkName) throws NullPointerException {

        if (null == networkName) {
            throw new NullPointerException("param is null");
        }

        if (networkName.length() == 0) {
            return false;
        }

        boolean isValid = true;
        boolean isIp = true;
        boolean ip4ElementsValid = true;
        int ipElementCount = 0;
        int element = 0;
        int ipAddr = 0;
        char[] nameChars = networkName.toCharArray();
        char nameChar = 0;

        // A name is treated as an IP address only while its elements start with a digit;
        // otherwise it is treated as a DNS name. Remember that a DNS name can have digits in it.

        for (int idx = 0; idx < nameChars.length; idx++) {
            nameChar = nameChars[idx];

            // Reached only at the start of an element: a leading dot or two dots in a row leave an
            // empty element.
            if (nameChar == '.') {        // empty element, not DNS or IP
                isValid = false;
                break;
            }

            // The first non-digit at an element start ends scanning, so the rest of the string is
            // judged only by the whitespace check.
            if ((nameChar < '0') || (nameChar > '9')) {
                isIp = false;            // DNS name
                break;
            }

            element = 0;    // reset for next element

            // Read the digits of this element up to the next '.'.
            do {
                nameChar = nameChars[idx];

                if ((nameChar < '0') || (nameChar > '9')) {
                    isIp = false;
                    break;
                }

                // Each element is accumulated in decimal; a long digit run can overflow int, so
                // the range check below is only meaningful for short elements.
                element = element * 10 + (nameChar - (int) '0');

                idx++;
                if (idx >= nameChars.length) {
                    break;
                }
                nameChar = nameChars[idx];

            }
            while (nameChar != '.');

            if (element > 255) {
                ip4ElementsValid = false;
            }

            ipAddr = (ipAddr << 8) + element;

            ipElementCount++;
        }

        // A single run of digits such as "12345" counts as a DNS name rather than an IP address,
        // so it skips the dotted-quad checks below.
        if (ipElementCount == 1) {
            isIp = false;
        }

        if (isIp) {
            // A trailing dot leaves four elements counted but is still rejected, so "1.2.3.4."
            // fails here.
            if (!ip4ElementsValid || (ipElementCount != 4) || networkName.endsWith(".") || (ipAddr == 0) ||    // all 0's or
                    (ipAddr == 0xffffffff))    // all 255's are rejected
            {
                isValid = false;
            }
        } else if (networkName.indexOf(' ') >= 0) {    // IP and DNS cannot have imbedded whitespace
            isValid = false;
        }

        return isValid;
    }

    /**
     * Determines if the domain name or IP address is a valid address on the network.
     *
     * @param networkName This string contains a name or IP. The name or IP does not have whitespace.
     * @return An integer specifying:
     *         <code> VALIDATION_SUCCESS (1)</code> name or IP was resolved successfully.
     *         <code> -1 </code> if name or IP is invalid.
     *         <code> -2 </code> if <code>networkName</code> could not be resolved (unknown host).
     * @throws NullPointerException           if <code>networkName</code> is <code>null</code>.
     */
    public static int networkNameExists(String networkName) throws NullPointerException {
        int status = 0;

        // Resolution is attempted only for syntactically accepted names, so -1 means no lookup was
        // made.
        if (LxValidator.networkNameIsValid(networkName)) {
            try {
                // The returned address is discarded; only whether the lookup throws matters.
                InetAddress.getByName(networkName);
                status = VALIDATION_SUCCESS;
            } catch (UnknownHostException uhe) {
                status = -2;
            }

        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Checks a string passed into this method to make sure it conforms to standards
     * for valid passwords. Passwords cannot exceed 32 characters and may contain
     * only letters and digits.
     *
     * @param password String representing a password.
     * @return A boolean set to true if the password is <code>null</code> or is determined
     *         to be a valid password.
     */
    public static boolean passwordIsValid(String password) {

        final int JAVA_PASSWORD_MAX_LEN = 32;

        boolean isValid = true;
        char[] pwdChars = null;

        // A null password is accepted, so callers must reject a missing password themselves if it
        // is required.
        if (null == password) {
            return true;
        }

        if (password.length() > JAVA_PASSWORD_MAX_LEN) {
            isValid = false;
        } else    // Check for illegal characters in password.
        {
            pwdChars = password.toCharArray();

            for (int idx = 0; idx < pwdChars.length; idx++) {

                // The colon, quote and question mark tests cannot fire after the letter-or-digit
                // test, which already rejects them.
                if (!Character.isLetterOrDigit(pwdChars[idx])
                        || (':' == pwdChars[idx])
                        || ('\"' == pwdChars[idx])
                        || ('?' == pwdChars[idx])) {
                    isValid = false;
                    break;
                }
            }

        }
        return isValid;
    }

    /**
     * Checks a string passed into this method to make sure it conforms to standards
     * for entity (object, group) names. Entity names cannot exceed 32 characters and
     * may contain only letters and digits.
     *
     * @param name String representing a name for an entity
     * @return A boolean set to true if the name is <code>null</code> or is determined
     *         to be a valid entity name.
     */
    public static boolean entityNameIsValid(String name) {

        final int JAVA_ENTITY_MAX_LEN = 32;

        boolean isValid = true;
        char[] chars = null;

        // Null is accepted, and an empty name also passes because the loop never runs.
        if (null == name) {
            return true;
        }

        if (name.length() > JAVA_ENTITY_MAX_LEN) {
            isValid = false;
        } else    // Check for illegal characters in the name.
        {
            chars = name.toCharArray();

            for (int idx = 0; idx < chars.length; idx++) {

                if (!Character.isLetterOrDigit(chars[idx])
                        || (':' == chars[idx])
                        || ('\"' == chars[idx])
                        || ('?' == chars[idx])) {
                    isValid = false;
                    break;
                }
            }

        }
        return isValid;
    }
}
