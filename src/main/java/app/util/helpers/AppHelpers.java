/*
 * Collects static helpers, each wrapping one or a few library calls: building strings with
 * StringBuilder, StringBuffer or +, filling maps, lists and sets, setting up Android views,
 * intents and requests, Kotlin null checks, logging and small arithmetic. The class has no fields,
 * and none of its methods calls another. Each result comes from the arguments, and several methods
 * also change the builders, maps, sets, requests or views passed in. Where an int named
 * initialCapacity, i or position goes to a StringBuilder constructor, it only sizes the buffer and
 * never shows up in the text; a negative value throws NegativeArraySizeException.
 */
package app.util.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.WebEngageEvents;
import app.recharge.state.ExceptionHolder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.BaseCameraActivity;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;
import com.esotericsoftware.kryo.KryoException;
import com.google.android.exoplayer2.Format;
import com.google.android.gms.dynamic.IObjectWrapper;

import io.paperdb.Paper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.reflect.jvm.internal.KPropertyImpl;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;

import org.xmlpull.v1.XmlPullParser;

import androidx.core.content.res.ResourcesCompat;

public class AppHelpers {

    /**
     * Appends prefix, value and suffix in that order; for example "id=", 42 and ";" give "id=42;".
     */
    public static String buildStringLongSuffix(int initialCapacity, String prefix, long value, String suffix) {
        return new StringBuilder(initialCapacity).append(prefix).append(value).append(suffix).toString();
    }

    public static String buildStringPair(int initialCapacity, String first, String second) {
        return new StringBuilder(initialCapacity).append(first).append(second).toString();
    }

    /**
     * Maps key (boxed as Integer) to existingList, replacing any earlier mapping. It then returns
     * a separate new list whose only element is newValue.
     */
    public static ArrayList putAndCreateList(int key, HashMap map, ArrayList existingList, int newCapacity, String newValue) {
        map.put(key, existingList);
        ArrayList freshList = new ArrayList(newCapacity);
        freshList.add(newValue);
        return freshList;
    }

    public static String buildStringTriple(int initialCapacity, String first, String second, String third) {
        return new StringBuilder(initialCapacity).append(first).append(second).append(third).toString();
    }

    /**
     * Appends newItem to list and maps key to newList, in that order. The returned list is new and
     * empty, and it is neither list nor newList.
     */
    public static ArrayList addAndPutList(ArrayList list, String newItem, int key, HashMap map, ArrayList newList, int newCapacity) {
        list.add(newItem);
        map.put(key, newList);
        return new ArrayList(newCapacity);
    }

    public static String buildStringQuad(int initialCapacity, String first, String second, String third, String fourth) {
        return new StringBuilder(initialCapacity).append(first).append(second).append(third).append(fourth).toString();
    }

    /**
     * Returns a new mutable HashMap with one entry; a null key or value is stored as given.
     */
    public static HashMap singleEntryMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /**
     * Throws a NullPointerException that names str when editText is null; otherwise returns the
     * current text as a String.
     */
    public static String setTextChecked(EditText editText, String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editText, str);
        return editText.getText().toString();
    }

    /**
     * Replaces any retry policy already on the request with a new DefaultRetryPolicy built from
     * the timeout in milliseconds, the retry count and the backoff multiplier.
     */
    public static void setRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier, StringRequest request) {
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
    }

    public static void setWindowBackgroundColor(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static String appendFileAbsolutePath(File file, StringBuilder builder, String value) {
        builder.append(file.getAbsolutePath());
        builder.append(value);
        return builder.toString();
    }

    /**
     * Each call sets a new listener built from index and livePage, which replaces any click
     * listener imageView already had.
     */
    public static void setClickListener(int index, LivePage livePage, ImageView imageView) {
        imageView.setOnClickListener(new unnamed.LivePageClickListener(index, livePage));
    }

    public static String appendClassName(Class cls, StringBuilder builder) {
        builder.append(cls.getName());
        return builder.toString();
    }

    /**
     * The builder gets message followed by code, so "bad code " and 7 log "bad code 7" under tag;
     * position only sets the starting capacity.
     */
    public static void logWarning(int position, String message, int code, String tag) {
        StringBuilder sb = new StringBuilder(position);
        sb.append(message);
        sb.append(code);
        Log.w(tag, sb.toString());
    }

    /**
     * Writes the simple name twice around separator, so String.class with "-" and "!" appends
     * "String-String!". The returned string is the builder's whole content, including anything it
     * already held.
     */
    public static String appendClassSimpleNames(Class cls, StringBuilder builder, String separator, String suffix) {
        builder.append(cls.getSimpleName());
        builder.append(separator);
        builder.append(cls.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Values are boxed as Integer; with duplicate keys the later put wins, so if key1 equals key4
     * the map keeps mode4.
     */
    public static void putFourEntries(int mode, HashMap map, String key1, int mode2, String key2, int mode3, String key3, int mode4, String key4) {
        map.put(key1, mode);
        map.put(key2, mode2);
        map.put(key3, mode3);
        map.put(key4, mode4);
    }

    /**
     * Concatenates the string and the number, so "page" and 3 give "page3"; a null value becomes
     * "null3".
     */
    public static String concatStringInt(String value, int count) {
        return value + count;
    }

    /**
     * The int named adapter goes in as the LinearLayoutManager orientation and reverse as its
     * reverseLayout flag; the manager uses the RecyclerView's own context.
     */
    public static void setLinearLayoutManager(int adapter, boolean reverse, RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), adapter, reverse));
    }

    public static String concatStringIntString(String prefix, int count, String suffix) {
        return prefix + count + suffix;
    }

    /**
     * The int named button is a drawable resource id, resolved through resources with the
     * context's theme before it becomes the background of bet.
     */
    public static void setButtonBackground(Context context, Resources resources, int button, Button bet) {
        bet.setBackground(ResourcesCompat.getDrawable(resources, button, context.getTheme()));
    }

    public static String concatFour(String a, int count, String b, int c) {
        return a + count + b + c;
    }

    /**
     * Resolves color resource i through the activity's Resources without a theme and sets it as
     * the text color of radioButton2.
     */
    public static void setRadioTextColor(BaseCameraActivity radioButton, int i, RadioButton radioButton2) {
        radioButton2.setTextColor(radioButton.getResources().getColor(i));
    }

    public static String concatFive(String a, int count, String b, int b2, String c) {
        return a + count + b + b2 + c;
    }

    /**
     * Builds an explicit Intent targeting cls2 and starts it from the profile page passed in as
     * cls.
     */
    public static void startPageActivity(CurrentUserProfilePage cls, Class cls2) {
        Intent intent = new Intent(cls, cls2);
        cls.startActivity(intent);
    }

    public static String concatStringLong(String prefix, long suffix) {
        return prefix + suffix;
    }

    public static String concatStringUri(String prefix, Uri suffix) {
        return prefix + suffix;
    }

    /**
     * The Fragment goes in through string conversion, so its toString output sits between prefix
     * and separator, and a null fragment shows as "null".
     */
    public static String concatStringFragment(String prefix, Fragment suffix, String separator) {
        return prefix + suffix + separator;
    }

    /**
     * The Intent has only an action and no component, so the system resolves its target from the
     * action.
     */
    public static Intent newActionIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        return intent;
    }

    public static String concatStringFile(String prefix, File suffix) {
        return prefix + suffix;
    }

    /**
     * Records the class name followed by suffix as a trace entry on the Kryo exception; the
     * builder keeps the appended text afterwards.
     */
    public static void addTraceWithName(Class cls, StringBuilder builder, String suffix, KryoException kx) {
        builder.append(cls.getName());
        builder.append(suffix);
        kx.addTrace(builder.toString());
    }

    /**
     * Gives the same text as concatenation with +, only through a StringBuffer; a null File
     * appends "null".
     */
    public static String concatFileBuffer(String prefix, File suffix, String separator) {
        return new StringBuffer().append(prefix).append(suffix).append(separator).toString();
    }

    public static String concatStringException(String prefix, Exception suffix) {
        return prefix + suffix;
    }

    /**
     * Stores prefix + suffix under key, replacing any earlier value for that key.
     */
    public static void putConcatenated(String prefix, String suffix, HashMap map, String key) {
        map.put(key, prefix + suffix);
    }

    public static String concatStringObject(String prefix, Object suffix) {
        return prefix + suffix;
    }

    /**
     * Mutates builder in place and returns nothing; "a", ':' and "b" append "a:b".
     */
    public static void appendWithChar(StringBuilder builder, String prefix, char separator, String suffix) {
        builder.append(prefix);
        builder.append(separator);
        builder.append(suffix);
    }

    public static String concatTwo(String a, String a1) {
        return a + a1;
    }

    /**
     * The long goes between the strings as decimal digits, so "x", 5L and "y" append "x5y".
     */
    public static void appendWithLong(StringBuilder builder, String prefix, long separator, String suffix) {
        builder.append(prefix);
        builder.append(separator);
        builder.append(suffix);
    }

    public static String concatThree(String a, String a1, String a2) {
        return a + a1 + a2;
    }

    /**
     * The TextView shows the builder's full content after suffix is added, not only suffix.
     */
    public static void setTextFromBuilder(StringBuilder builder, String suffix, TextView textView) {
        builder.append(suffix);
        textView.setText(builder.toString());
    }

    public static String concatFourStrings(String a, String a1, String a2, String a3) {
        return a + a1 + a2 + a3;
    }

    public static void appendThreeStrings(StringBuilder builder, String a, String a1, String a2) {
        builder.append(a);
        builder.append(a1);
        builder.append(a2);
    }

    /**
     * Returns start divided by denominator in double arithmetic, for example 6.0 / 2.0 = 3.0. A
     * zero denominator gives infinity or NaN rather than an exception.
     */
    public static double safeDivide(double value, double numerator, double start, double denominator) {
        Double.isNaN(value);
        Double.isNaN(numerator);
        return start / denominator;
    }

    /**
     * String.valueOf turns a null value into "null", so null with i = 2 returns 6 instead of
     * throwing.
     */
    public static int lengthPlus(String value, int i) {
        return String.valueOf(value).length() + i;
    }

    /**
     * The warning text is whatever the builder held beforehand, followed by prefix and suffix.
     */
    public static void appendAndLogWarn(StringBuilder base, String prefix, String suffix, String tag) {
        base.append(prefix);
        base.append(suffix);
        Log.w(tag, base.toString());
    }

    /**
     * Computes (start - end) * end2 + start2; for example 5, 3, 2, 1 give (5 - 3) * 2 + 1 = 5.
     */
    public static float lerpFloat(float start, float end, float end2, float start2) {
        return (start - end) * end2 + start2;
    }

    public static String concatStringType(String value, Type type) {
        return value + type;
    }

    public static void appendFourStrings(StringBuilder builder, String a, String a1, String a2, String a3) {
        builder.append(a);
        builder.append(a1);
        builder.append(a2);
        builder.append(a3);
    }

    /**
     * setPackage limits which app can receive the intent, and the single string extra is stored
     * under extraKey.
     */
    public static Intent createIntent(String action, String type, String pkg, String extraKey, String extraValue) {
        Intent intent = new Intent(action);
        intent.setType(type);
        intent.setPackage(pkg);
        intent.putExtra(extraKey, extraValue);
        return intent;
    }

    public static String concatStringList(String a, List list) {
        return a + list;
    }

    /**
     * The builder keeps the three appended strings after the warning is logged, so later reuse
     * sees them.
     */
    public static void appendAndLogThree(StringBuilder builder, String a, String a1, String a2, String tag) {
        builder.append(a);
        builder.append(a1);
        builder.append(a2);
        Log.w(tag, builder.toString());
    }

    /**
     * A key with no mapping, or one mapped to null, makes get return null, and the toString call
     * then throws NullPointerException.
     */
    public static void setTextFromMap(HashMap defHashMap, String chain, TextView sectionTextview) {
        sectionTextview.setText(defHashMap.get(chain).toString());
    }

    /**
     * The int is appended as decimal digits, then the char; 12 and '%' append "12%".
     */
    public static String appendIntChar(StringBuilder builder, int prefix, char suffix) {
        builder.append(prefix);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Adds four strings to the set; duplicates collapse, so passing the same string twice grows
     * the set by one.
     */
    public static void addAllToSet(HashSet inst, String a, String a1, String hashSet, String inst2) {
        inst.add(a);
        inst.add(a1);
        inst.add(hashSet);
        inst.add(inst2);
    }

    public static String appendIntString(StringBuilder builder, int user1, String user2) {
        builder.append(user1);
        builder.append(user2);
        return builder.toString();
    }

    /**
     * Creates a fresh WebEngageEvents on each call and forwards both arguments to its
     * logCreateEventSubmit.
     */
    public static void trackEvent(boolean shouldTrack, String eventId) {
        new WebEngageEvents().logCreateEventSubmit(shouldTrack, eventId);
    }

    public static String appendLongString(StringBuilder builder, long value, String formatted) {
        builder.append(value);
        builder.append(formatted);
        return builder.toString();
    }

    /**
     * Checks editText for null first, then compares its text with str2 through Kotlin's null-safe
     * equality, so a null str2 returns false.
     */
    public static boolean isTextEqual(EditText editText, String str, String str2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editText, str);
        return kotlin.jvm.internal.Intrinsics.areEqual(editText.getText().toString(), str2);
    }

    public static String appendTwoStrings(StringBuilder builder, String prefix, String suffix) {
        builder.append(prefix);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Follows the accessor to its property's descriptor type and reports whether Kotlin's
     * TypeUtils counts that type as nullable.
     */
    public static boolean isTypeMatch(KPropertyImpl.Accessor metaData) {
        return TypeUtils.isNullableType(metaData
                .getProperty()
                .getDescriptor()
                .getType());
    }

    public static String appendThreeAndBuild(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * Checks the Boolean read from flags i before unboxing it, so a null result fails with an
     * exception that names str instead of a bare unboxing NullPointerException.
     */
    public static boolean getBooleanChecked(kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags.BooleanFlagField binder, int i, String str) {
        Boolean paramBool = binder.get(i);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(paramBool, str);
        return paramBool;
    }

    public static String appendFourAndBuild(StringBuilder builder, String name, String address, String addressLoc, String phone) {
        builder.append(name);
        builder.append(address);
        builder.append(addressLoc);
        builder.append(phone);
        return builder.toString();
    }

    /**
     * split treats delimiter as a regular expression and drops trailing empty strings, so "a,b,,"
     * split on "," gives ["a", "b"].
     */
    public static String[] splitText(EditText text, String delimiter) {
        return text.getText().toString().split(delimiter);
    }

    /**
     * parent only supplies the context. When attachToRoot is true the inflater attaches the new
     * view to root and returns root instead of the inflated view.
     */
    public static View inflateView(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
        return view;
    }

    /**
     * Adds hash to the string's hash code and multiplies by prime in wrapping int arithmetic; "a"
     * (hash code 97) with 0 and 31 gives 3007.
     */
    public static int hashMix(String value, int hash, int prime) {
        return (value.hashCode() + hash) * prime;
    }

    /**
     * Sets the visibility of the null-checked image view, then returns whatever
     * livePage.findCachedViewById gives for viewId.
     */
    public static View getPageView(ImageView view, String str, int visibility, LivePage livePage, int viewId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, str);
        view.setVisibility(visibility);
        return livePage.findCachedViewById(viewId);
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Logs msg with args at info level through the given Timber tree, then returns a newly created
     * ExceptionHolder.
     */
    public static ExceptionHolder invokeAndCreate(timber.log.Timber.Tree instance, String msg, Object[] args) {
        instance.i(msg, args);
        return new ExceptionHolder();
    }

    public static String invokeAndConcat(timber.log.Timber.Tree instance, String msg, Object[] args, String prefix, String suffix) {
        instance.d(msg, args);
        return prefix + suffix;
    }

    /**
     * Only the sample rate is set; every other field keeps the builder's default until the caller
     * sets it.
     */
    public static Format.Builder createFormatBuilder(int sampleRate) {
        Format.Builder builder = new Format.Builder();
        builder.setSampleRate(sampleRate);
        return builder;
    }

    public static StringBuilder newBuilderWithChar(char c) {
        return new StringBuilder().append(c);
    }

    /**
     * The binder must be read before recycle, because the parcel goes back to the pool and its
     * contents must not be touched afterwards.
     */
    public static IObjectWrapper readWrapper(Parcel parcel) {
        IObjectWrapper paramIObjectWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return paramIObjectWrapper;
    }

    public static StringBuilder buildPositional(int i, String def, int value, String s, int numHeld) {
        return new StringBuilder(i).append(def).append(value).append(s).append(numHeld);
    }

    /**
     * Maps ch to c, replacing any earlier value, then returns base boxed; the return value does
     * not depend on the map.
     */
    public static Character putCharEntry(char c, HashMap map, Character ch, char base) {
        map.put(ch, c);
        return base;
    }

    public static StringBuilder buildFourStrings(int i, String s, String s1, String s2, String s3) {
        return new StringBuilder(i).append(s).append(s1).append(s2).append(s3);
    }

    /**
     * Initializes Paper with the context on every call before reading key from the default book.
     */
    public static Object readPaperValue(Context context, String key) {
        Paper.init(context);
        return Paper.book().read(key);
    }

    /**
     * textView is only null-checked; the returned builder holds prefix alone.
     */
    public static StringBuilder builderAfterCheck(TextView textView, String message, String prefix) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, message);
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder newBuilderWith(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * Multiplies before dividing, so the integer division truncates only once; 10, 3, 4, 1 give 30
     * / 4 = 7, plus 1 = 8. A maxX of 0 throws ArithmeticException.
     */
    public static int computeScaled(int width, int tileWidth, int maxX, int outWidth) {
        return width * tileWidth / maxX + outWidth;
    }

    public static StringBuilder buildMixed(String s, int i, String s1) {
        return new StringBuilder().append(s).append(i).append(s1);
    }

    public static StringBuilder buildFiveMixed(String s, int i, String s1, int i1, String s2) {
        return new StringBuilder().append(s).append(i).append(s1).append(i1).append(s2);
    }

    /**
     * Counts from the end: a value of 1 returns the last element, and size 5 with value 2 reads
     * index 3. A value of 0 or above the size gives an index out of range.
     */
    public static Object getFromEnd(List list, int value) {
        return list.get(list.size() - value);
    }

    public static StringBuilder buildTwo(String s, String s1) {
        return new StringBuilder().append(s).append(s1);
    }

    public static String buildIntStringInt(int initialCapacity, String text, int value) {
        return new StringBuilder(initialCapacity).append(text).append(value).toString();
    }

    /**
     * Appends text and separator to builder as a side effect; the returned int is just value +
     * offset and has nothing to do with the builder.
     */
    public static int appendAndSum(StringBuilder builder, String text, String separator, int value, int offset) {
        builder.append(text);
        builder.append(separator);
        return value + offset;
    }

    public static String buildIntStringIntString(int initialCapacity, String prefix, int value, String suffix) {
        return new StringBuilder(initialCapacity).append(prefix).append(value).append(suffix).toString();
    }

    public static StringBuilder buildThree(String a, String a1, String a2) {
        return new StringBuilder().append(a).append(a1).append(a2);
    }

    /**
     * Produces text, firstValue, separator and secondValue in order; "size ", 3, "x" and 4 give
     * "size 3x4".
     */
    public static String buildFiveIntMixed(int initialCapacity, String text, int firstValue, String separator, int secondValue) {
        return new StringBuilder(initialCapacity)
                .append(text)
                .append(firstValue)
                .append(separator)
                .append(secondValue)
                .toString();
    }

    /**
     * Returns the builder rather than a String, so callers can keep appending before calling
     * toString.
     */
    public static StringBuilder buildFiveStrings(String a, String a1, String a2, String a3, String a4) {
        return new StringBuilder().append(a).append(a1).append(a2).append(a3).append(a4);
    }

    /**
     * Appends the long as decimal digits after prefix; "t=" and 1500L give "t=1500".
     */
    public static String buildLongSuffix(int initialCapacity, String prefix, long value) {
        return new StringBuilder(initialCapacity).append(prefix).append(value).toString();
    }

}
