/*
 * Wraps a delegate SharedPreferences. The editor turns every put into an encrypted string, or a
 * set of encrypted strings, in the delegate. Each getter decrypts the stored string and parses it
 * back to the requested type, falling back to the default. The key is derived once, in the
 * constructor. contains, listener registration, remove, clear, commit and apply pass straight
 * through to the delegate.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences over another SharedPreferences whose stored values are obscured: every value
 * is kept as a string, AES-encrypted with a key made from the app's package and the device's
 * ANDROID_ID, so the file shows no readable value (the purchase token kept by BillingActivity).
 * Keys stay readable. A value that can't be read back counts as missing.
 */
public class ObscuredSharedPreferences implements SharedPreferences {

    private static final String TAG = ObscuredSharedPreferences.class.getSimpleName();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * CBC needs a fresh random IV for each value; the IV is stored in front of the ciphertext and
     * is IV_LENGTH bytes long, the AES block size.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SharedPreferences mDelegate;
    private final SecretKeySpec mKey;
    private final SecureRandom mRandom = new SecureRandom();

    public ObscuredSharedPreferences(Context context, SharedPreferences delegate) {
        mDelegate = delegate;
        mKey = createKey(context);
    }

    /**
     * The key is the first 16 bytes of the SHA-256 of package, colon and ANDROID_ID, which makes
     * an AES-128 key. The same app on the same device always gives the same key, so values survive
     * restarts, while a changed ANDROID_ID makes every stored value unreadable, and so missing.
     */
    private static SecretKeySpec createKey(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + (androidId != null ? androidId : "");
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF8));
            return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No SHA-256", e);
        }
    }

    /**
     * The stored form is the IV followed by the ciphertext, written as Base64 without line breaks.
     * For example, "hello" is 5 bytes, PKCS5 pads it to one 16-byte block, 16 + 16 = 32 bytes,
     * which Base64 writes as 44 characters. The random IV makes equal values encrypt to different
     * strings each time.
     */
    private String encrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            mRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(UTF8));
            byte[] result = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Can't obscure a value", e);
        }
    }

    @Nullable
    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            // A stored value holds the IV plus at least one cipher block, so anything no longer
            // than the IV can't have come from encrypt.
            if (bytes.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), UTF8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "decrypt: stored value can't be read", e);
            return null;
        }
    }

    /**
     * The plain text of a stored value, or null when the key is missing or unreadable.
     */
    @Nullable
    private String readValue(String key) {
        // Looks the key up in the delegate's full map rather than calling getString, so a key that
        // holds another type, such as an int written to the delegate directly, reads as missing
        // and doesn't throw ClassCastException.
        Object stored = mDelegate.getAll().get(key);
        return stored instanceof String ? decrypt((String) stored) : null;
    }

    @Override
    public Map<String, ?> getAll() {
        // Strings come back as plain text, or null where unreadable; sets come back with their
        // unreadable items dropped; entries of any other type are left out.
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : mDelegate.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                all.put(entry.getKey(), decrypt((String) value));
            } else if (value instanceof Set) {
                all.put(entry.getKey(), decryptSet((Set<?>) value));
            }
        }
        return all;
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        String value = readValue(key);
        return value != null ? value : defValue;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        // A stored empty set comes back as an empty set, not defValues, and so does a set whose
        // items all fail to decrypt.
        Object stored = mDelegate.getAll().get(key);
        return stored instanceof Set ? decryptSet((Set<?>) stored) : defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        // Numbers are stored as text, so their type is lost: a value written with
        // putLong(5000000000L) fails Integer.parseInt here and getInt returns defValue, while
        // getFloat on a stored "42" gives 42.0.
        String value = readValue(key);
        try {
            return value != null ? Integer.parseInt(value) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        String value = readValue(key);
        try {
            return value != null ? Long.parseLong(value) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public float getFloat(String key, float defValue) {
        String value = readValue(key);
        try {
            return value != null ? Float.parseFloat(value) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        String value = readValue(key);
        // parseBoolean is true only for "true" in any case; any other readable text gives false,
        // not defValue.
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public boolean contains(String key) {
        // Answers from the delegate's keys, so it is true for a key whose value can't be
        // decrypted, even though the getters return their defaults for that key.
        return mDelegate.contains(key);
    }

    @Override
    public Editor edit() {
        return new ObscuredEditor(mDelegate.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // The delegate passes itself to the callback, so values read through that argument are the
        // encrypted strings.
        mDelegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mDelegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private Set<String> decryptSet(Set<?> stored) {
        Set<String> values = new HashSet<>();
        for (Object item : stored) {
            String value = item instanceof String ? decrypt((String) item) : null;
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Writes every value through encrypt.
     */
    public class ObscuredEditor implements Editor {

        private final Editor mEditor;

        /**
         * Only edit() creates it, wrapping the delegate's editor; as an inner class it uses the
         * outer instance's key through encrypt.
         */
        ObscuredEditor(Editor editor) {
            mEditor = editor;
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            // A null value removes the key, the same effect a null has on a plain editor.
            if (value == null) {
                mEditor.remove(key);
            } else {
                mEditor.putString(key, encrypt(value));
            }
            return this;
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            if (values == null) {
                mEditor.remove(key);
            } else {
                Set<String> encrypted = new HashSet<>();
                for (String value : values) {
                    encrypted.add(encrypt(value));
                }
                mEditor.putStringSet(key, encrypted);
            }
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            // Numbers and booleans go through putString as their toString text, so the delegate
            // holds only strings and sets; for example, putFloat(1.5f) stores the encryption of
            // "1.5".
            mEditor.putString(key, encrypt(Integer.toString(value)));
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            mEditor.putString(key, encrypt(Long.toString(value)));
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            mEditor.putString(key, encrypt(Float.toString(value)));
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            mEditor.putString(key, encrypt(Boolean.toString(value)));
            return this;
        }

        @Override
        public Editor remove(String key) {
            mEditor.remove(key);
            return this;
        }

        @Override
        public Editor clear() {
            mEditor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            // Nothing is encrypted at commit or apply, because every value was already encrypted
            // when it was put.
            return mEditor.commit();
        }

        @Override
        public void apply() {
            mEditor.apply();
        }
    }
}
