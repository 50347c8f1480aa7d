/*
 * Search keyword with an occurrence count; equals compares only word, so two Keywords with
 * different counts are equal.
 */
package app.model;

public class Keyword {
    public String word;
    public int count;

    public Keyword(String word, int count) {
        this.word = word;
        this.count = count;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Keyword)
            return word.equals(((Keyword) obj).word);

        return false;
    }

}
