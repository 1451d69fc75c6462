/*
 * Replaces emoticon codes such as ":D" or "(smile)" in a piece of text with small inline images. A
 * static block builds a table that links each code, compiled as a literal pattern, to a drawable
 * resource. getSmiledText copies the input into a Spannable and hands it to addSmiles, which scans
 * the text for every code and attaches an ImageSpan over each match. The text itself is never
 * edited: only spans are added or removed, so match offsets stay valid while scanning. The two
 * public arrays hold the same code-to-image pairs in index order, but the code here does not read
 * them.
 */
package com.BririVik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.BririVik.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyShow {

	 
    /**
     * Index i of this array pairs with index i of smaileyKey, in the same order as the static
     * block below (for example, index 1 is the angry image and ":@").
     */
    public static int[] smailey = {R.drawable.angel,R.drawable.angry,R.drawable.bandit,R.drawable.bear,R.drawable.beer,
        R.drawable.bigsmile,R.drawable.bow,R.drawable.brokenheart,R.drawable.bug,R.drawable.cake,R.drawable.call,R.drawable.cash,R.drawable.clapping,R.drawable.coffee,R.drawable.cool,
        R.drawable.dance,R.drawable.devil,R.drawable.doh,R.drawable.drink,R.drawable.drunk,R.drawable.dull,R.drawable.eblush,R.drawable.emo,R.drawable.envy,R.drawable.evilgrin,R.drawable.flower,R.drawable.fubar
,R.drawable.giggle,R.drawable.handshake,R.drawable.happy,R.drawable.headbang,R.drawable.heart,R.drawable.heidy,R.drawable.hi,R.drawable.inlove,R.drawable.itwasntme,R.drawable.kiss
,R.drawable.lipssealed,R.drawable.mail,R.drawable.makeup,R.drawable.middlefinger,R.drawable.mmm,R.drawable.mooning,R.drawable.movie,R.drawable.muscle,R.drawable.music,R.drawable.myspace
,R.drawable.nerd,R.drawable.ninja,R.drawable.no,R.drawable.nod,R.drawable.party,R.drawable.phone,R.drawable.pizza,R.drawable.poolparty,R.drawable.puke,R.drawable.punch
,R.drawable.rain,R.drawable.rock,R.drawable.rofl,R.drawable.sadsmile,R.drawable.shake,R.drawable.skype,R.drawable.sleepy,R.drawable.smile,R.drawable.smirk,R.drawable.smoke
,R.drawable.speechless,R.drawable.star,R.drawable.sun,R.drawable.surprised,R.drawable.swear,R.drawable.sweating,R.drawable.talking,R.drawable.thinking,R.drawable.time,R.drawable.tmi
,R.drawable.toivo,R.drawable.tongueout,R.drawable.wait,R.drawable.whew,R.drawable.wink,R.drawable.wondering,R.drawable.worried,R.drawable.yawn,R.drawable.yes};   
    /**
     * Codes shown to the user. Entry i matches the drawable at smailey[i], so an edit to one array
     * needs the same edit at the same index in the other.
     */
    public static String []smaileyKey={
        "(angel)",":@","(bandit)","(bear)","(beer)",":D","(bow)","(u)","(bug)","(cake)",
        "(call)","(cash)","(clap)","(coffee)","(cool)","(dance)","(devil)","(doh)","(drink)","(drunk)"
        ,"(dull)","(blush)","(emo)","(envy)","]:)","(F)","(fubar)","(giggle)","(handshake)","(happy)"
        ,"(headbang)","(heart)","(heidy)","(hi)","(inlove)","(wasntme)","(kiss)",":x","(mail)","(makeup)"
        ,"(finger)","(mmm)","(mooning)","(movie)","(muscle)","(music)","(myspace)","(nerd)","(ninja)","(no)"
        ,"(nod)","(party)","(phone)","(pizza)","(poolparty)","(puke)","(punch)","(rain)","(rock)","(rofl)"
        ,"(sadsmile)","(shake)","(skype)","(sleepy)","(smile)","(smirk)","(smoke)","(speechless)","(star)"
        ,"(sun)",":O","(swear)","(sweating)","(talk)","(think)","(time)","(tmi)","(toivo)",":P","(wait)"
        ,"(whew)","(wink)","(wondering)","(worried)","(yawn)","(yes)" };

   
    /**
     * One shared factory is used for every call, since getInstance returns the platform's default
     * factory.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory
    .getInstance();
 
    /**
     * Keys are compiled literal patterns and values are drawable ids. Because this is a HashMap,
     * addSmiles visits the codes in no fixed order.
     */
    private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();
 
    static {
        // Every code in this block is a fixed string, so none can contain another one. For
        // example, "(no)" does not match inside "(nod)" because it needs the closing parenthesis
        // right after "no".
        addPattern(emoticons, "(angel)", R.drawable.angel);
        addPattern(emoticons, ":@", R.drawable.angry);
        addPattern(emoticons, "(bandit)", R.drawable.bandit);
        addPattern(emoticons, "(bear)", R.drawable.bear);
        addPattern(emoticons, "(beer)", R.drawable.beer);
        addPattern(emoticons, ":D", R.drawable.bigsmile);
        addPattern(emoticons, "(bow)", R.drawable.bow);
        addPattern(emoticons, "(u)", R.drawable.brokenheart);
        addPattern(emoticons, "(bug)", R.drawable.bug);
        addPattern(emoticons, "(cake)", R.drawable.cake);
        addPattern(emoticons, "(call)", R.drawable.call);
        addPattern(emoticons, "(cash)", R.drawable.cash);
        addPattern(emoticons, "(clap)", R.drawable.clapping);
        addPattern(emoticons, "(coffee)", R.drawable.coffee);
        addPattern(emoticons, "(cool)", R.drawable.cool);
        addPattern(emoticons, "(dance)", R.drawable.dance);
        addPattern(emoticons, "(devil)", R.drawable.devil);
        addPattern(emoticons, "(doh)", R.drawable.doh);
        addPattern(emoticons, "(drink)", R.drawable.drink);
        addPattern(emoticons, "(drunk)", R.drawable.drunk);
        addPattern(emoticons, "(dull)", R.drawable.dull);
        addPattern(emoticons, "(blush)", R.drawable.eblush);
        addPattern(emoticons, "(emo)", R.drawable.emo);
        addPattern(emoticons, "(envy)", R.drawable.envy);
        addPattern(emoticons, "]:)", R.drawable.evilgrin);
        addPattern(emoticons, "(F)", R.drawable.flower);
        addPattern(emoticons, "(fubar)", R.drawable.fubar);
        addPattern(emoticons, "(giggle)", R.drawable.giggle);
        addPattern(emoticons, "(handshake)", R.drawable.handshake);
        addPattern(emoticons, "(happy)", R.drawable.happy);
        addPattern(emoticons, "(headbang)", R.drawable.headbang);
        addPattern(emoticons, "(heart)", R.drawable.heart);
        addPattern(emoticons, "(heidy)", R.drawable.heidy);
        addPattern(emoticons, "(hi)", R.drawable.hi);
        addPattern(emoticons, "(inlove)", R.drawable.inlove);
        addPattern(emoticons, "(wasntme)", R.drawable.itwasntme);
        addPattern(emoticons, "(kiss)", R.drawable.kiss);
        addPattern(emoticons, ":x", R.drawable.lipssealed);
        addPattern(emoticons, "(mail)", R.drawable.mail);
        addPattern(emoticons, "(makeup)", R.drawable.makeup);
        addPattern(emoticons, "(finger)", R.drawable.middlefinger);
        addPattern(emoticons, "(mmm)", R.drawable.mmm);
        addPattern(emoticons, "(mooning)", R.drawable.mooning);
        addPattern(emoticons, "(movie)", R.drawable.movie);
        addPattern(emoticons, "(muscle)", R.drawable.muscle);
        addPattern(emoticons, "(music)", R.drawable.music);
        addPattern(emoticons, "(myspace)", R.drawable.myspace);
        addPattern(emoticons, "(nerd)", R.drawable.nerd);
        addPattern(emoticons, "(ninja)", R.drawable.ninja);
        addPattern(emoticons, "(no)", R.drawable.no);
        addPattern(emoticons, "(nod)", R.drawable.nod);
        addPattern(emoticons, "(party)", R.drawable.party);
        addPattern(emoticons, "(phone)", R.drawable.phone);
        addPattern(emoticons, "(pizza)", R.drawable.pizza);
        addPattern(emoticons, "(poolparty)", R.drawable.poolparty);
        addPattern(emoticons, "(puke)", R.drawable.puke);
        addPattern(emoticons, "(punch)", R.drawable.punch);
        addPattern(emoticons, "(rain)", R.drawable.rain);
        addPattern(emoticons, "(rock)", R.drawable.rock);
        addPattern(emoticons, "(rofl)", R.drawable.rofl);
        addPattern(emoticons, "(sadsmile)", R.drawable.sadsmile);
        addPattern(emoticons, "(shake)", R.drawable.shake);
        addPattern(emoticons, "(skype)", R.drawable.skype);
        addPattern(emoticons, "(sleepy)", R.drawable.sleepy);
        addPattern(emoticons, "(smile)", R.drawable.smile);
        addPattern(emoticons, "(smirk)", R.drawable.smirk);
        addPattern(emoticons, "(smoke)", R.drawable.smoke);
        addPattern(emoticons, "(speechless)", R.drawable.speechless);
        addPattern(emoticons, "(star)", R.drawable.star);
        addPattern(emoticons, "(sun)", R.drawable.sun);
        addPattern(emoticons, ":O", R.drawable.surprised);
        addPattern(emoticons, "(swear)", R.drawable.swear);
        addPattern(emoticons, "(sweating)", R.drawable.sweating);
        addPattern(emoticons, "(talk)", R.drawable.talking);
        addPattern(emoticons, "(think)", R.drawable.thinking);
        addPattern(emoticons, "(time)", R.drawable.time);
        addPattern(emoticons, "(tmi)", R.drawable.tmi);
        addPattern(emoticons, "(toivo)", R.drawable.toivo);
        addPattern(emoticons, ":P", R.drawable.tongueout);
        addPattern(emoticons, "(wait)", R.drawable.wait);
        addPattern(emoticons, "(whew)", R.drawable.whew);
        addPattern(emoticons, "(wink)", R.drawable.wink);
        addPattern(emoticons, "(wondering)", R.drawable.wondering);
        addPattern(emoticons, "(worried)", R.drawable.worried);
        addPattern(emoticons, "(yawn)", R.drawable.yawn);
        addPattern(emoticons, "(yes)", R.drawable.yes);
          }
 
    /**
     * Quotes the code before compiling it, so regex characters in codes such as "(u)" or "]:)" are
     * matched literally instead of as groups or classes.
     */
    private static void addPattern(Map<Pattern, Integer> map, String smile,
            int resource) {
        map.put(Pattern.compile(Pattern.quote(smile)), resource);
    }
 
    /**
     * Returns true if at least one image span was placed. Each match is skipped when an image span
     * already on the text reaches outside it.
     */
    private static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                // Looks at image spans that overlap the match. A span lying wholly inside the
                // match is removed so the new image takes its place. A span that reaches past
                // either end stops the check and leaves this match unchanged. Example: for a match
                // over 4–9, an old span over 5–7 is replaced, while one over 3–10 causes the match
                // to be skipped.
                for (ImageSpan span : spannable.getSpans(matcher.start(),
                        matcher.end(), ImageSpan.class))
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }
                // When the match has no overlapping image spans, the loop body never runs and set
                // stays true, so the image is applied.
                if (set) {
                    hasChanges = true;
                     // The bitmap is decoded again for each match and not cached, so a code
                     // repeated many times decodes its image that many times.
                     Bitmap myBitMap =   BitmapFactory.decodeResource(context.getResources(), entry.getValue());
                          // The size is in pixels, not density-independent units, so the image is
                          // 55×55 on every screen. The false flag turns off filtering when
                          // scaling.
                          int factor=55;         
                              // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is
                              // typed at either edge of the code.
                              spannable
                            .setSpan(new ImageSpan(Bitmap.createScaledBitmap(myBitMap, factor, factor, false)),
                                    matcher.start(), matcher.end(),

     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // getSmiledText ignores this result, so it only matters to callers inside this class.
        return hasChanges;
    }
 
    /**
     * Changes only the copy made by the factory, not the text passed in. The copy is returned even
     * if no codes matched.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable);
        return spannable;
    }
}
