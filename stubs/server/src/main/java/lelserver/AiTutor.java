/*
 * Backend stand-in (stubs/server), not the real backend: a plain stand-in for the AI dialogue
 * model, its corrections and its speech. It is no language model: each line is put together by
 * small rules from the topic (its English title, key words, key sentence and glossary) and the
 * student's sentence, and the "speech" is a tone per word.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The rules the AI dialogue and the AI reading areas use to answer like a tutor. */
final class AiTutor {
    private static final Pattern I_VERB = Pattern.compile(
            "^(i|we)\\s+(?:really\\s+|usually\\s+|often\\s+)?(like|love|enjoy|want|have|had|play|played|went|go|can|am|was|were)\\s+(.+)$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern I_AM = Pattern.compile("^(?:i'm|i am)\\s+(.+)$", Pattern.CASE_INSENSITIVE);
    private static final Set<String> STOP = new HashSet<>(Arrays.asList("the", "and", "that", "this", "with", "have",
            "like", "from", "they", "there", "what", "when", "very", "really", "about", "because", "would", "could",
            "today", "yesterday", "tomorrow", "morning", "afternoon", "evening", "week", "always", "sometimes"));
    private static final Set<String> UNSAFE = new HashSet<>(Arrays.asList("kill", "stupid", "idiot", "gun", "drugs", "shut"));
    private static final Set<String> BASE_VERBS = new HashSet<>(Arrays.asList("like", "love", "want", "play", "eat", "drink",
            "read", "watch", "live", "need", "think", "know", "help", "swim", "run", "walk", "get", "make", "speak", "enjoy"));

    private AiTutor() {
    }

    // ------------------------------------------------------------------ the tutor's lines

    /**
     * The tutor's next line: an opening about the topic when the student has said nothing yet;
     * otherwise an answer to the student's sentence and a question that carries the talk on, or
     * a goodbye when a topic's rounds are done.
     */
    static String reply(JsonObject theme, String said, int studentTurns, int rounds, boolean freeTalk) {
        List<String> keys = keyWords(theme);
        String topic = topic(theme);
        if (tidyWords(said).isEmpty() && studentTurns > 0) {
            return "Sorry, I didn't catch that. " + question(keys, studentTurns, said);
        }
        if (tidyWords(said).isEmpty()) {
            return freeTalk ? "Hi! I'm happy to talk with you. " + question(keys, 0, said)
                    : "Hi! Today let's talk about " + topic + ". " + question(keys, 0, said);
        }
        String answer = react(said, keys);
        if (!freeTalk && studentTurns >= rounds) {
            return answer + " You did a great job talking about " + topic + " today. Goodbye!";
        }
        return answer + " " + followUp(said, keys, studentTurns);
    }

    /** What the tutor says back to a sentence: it repeats what it understood, turned to "you". */
    private static String react(String said, List<String> keys) {
        String s = tidyWords(said);
        String lower = s.toLowerCase(Locale.ROOT);
        String used = null;
        for (String k : keys) {
            if ((" " + lower + " ").contains(" " + k.toLowerCase(Locale.ROOT) + " ")) {
                used = k;
                break;
            }
        }
        String praise = used == null ? "" : "Good, you used the word \"" + used + "\". ";
        if (lower.matches("^(yes|yeah|sure|of course)\\b.*")) {
            return praise + "Great!";
        }
        if (lower.matches("^(no|not really|nope)\\b.*")) {
            return praise + "Oh, I see.";
        }
        if (said.trim().endsWith("?")) {
            return praise + "Good question! I think " + (used != null ? used : keys.isEmpty() ? "it" : keys.get(0)) + " is really interesting.";
        }
        String[] endings = {"That sounds great!", "How nice!", "Interesting!", "Cool!"};
        String ending = endings[Math.abs(lower.hashCode()) % endings.length];
        return praise + capital(reflect(polish(s))) + ". " + ending;
    }

    /** The next question: about what the student just said when its form is known, else about a key word. */
    private static String followUp(String said, List<String> keys, int turn) {
        String s = tidyWords(polish(said)).replaceAll("[.!?]+$", "");
        Matcher m = I_AM.matcher(s);
        if (m.matches()) {
            return "Why are you " + reflect(m.group(1)) + "?";
        }
        m = I_VERB.matcher(s);
        if (m.matches()) {
            String verb = m.group(2).toLowerCase(Locale.ROOT);
            String rest = reflect(m.group(3).split(",| and | but | because | so ")[0]);
            switch (verb) {
                case "like": case "love": case "enjoy":
                    return "Why do you " + verb + " " + rest + "?";
                case "have": case "had":
                    return "Can you tell me more about " + rest.replaceFirst("^(a|an|some|two|three) ", "your ") + "?";
                case "went": case "go":
                    return "What did you do there?";
                case "can":
                    return "When did you learn to " + rest + "?";
                case "play": case "played":
                    return "Who do you usually play " + rest.split(" with | at | in | on | today| yesterday")[0] + " with?";
                default:
                    break;
            }
        }
        return question(keys, turn, said);
    }

    private static String question(List<String> keys, int turn, String said) {
        if (keys.isEmpty()) {
            String word = lastContentWord(said);
            return word == null ? "What did you do today?" : "Can you tell me more about that?";
        }
        String k = keys.get(turn % keys.size());
        switch (turn % 4) {
            case 0: return "What do you know about " + k + "?";
            case 1: return "What do you think about " + k + "?";
            case 2: return "Do you often talk about " + k + "?";
            default: return "Can you make a sentence with the word \"" + k + "\"?";
        }
    }

    /** An answer the student could give to the tutor's last question. */
    static String suggest(JsonObject theme, String tutorLine) {
        List<String> keys = keyWords(theme);
        String k = keys.isEmpty() ? "English" : keys.get(0);
        String q = tutorLine == null ? "" : tutorLine.trim();
        int cut = Math.max(q.lastIndexOf(". "), Math.max(q.lastIndexOf("! "), -1));
        q = cut >= 0 ? q.substring(cut + 2) : q;
        Matcher m;
        if ((m = Pattern.compile("Why do you (like|love|enjoy) (.+)\\?").matcher(q)).find()) {
            return "I " + m.group(1) + " " + reflect(m.group(2)) + " because it is fun.";
        }
        if ((m = Pattern.compile("Why are you (.+)\\?").matcher(q)).find()) {
            return "I am " + reflect(m.group(1)) + " because I had a good day.";
        }
        if ((m = Pattern.compile("What do you know about (.+)\\?").matcher(q)).find()) {
            String key = text(theme, "keySentence");
            return key.isEmpty() ? "I know that " + m.group(1) + " is very interesting." : key;
        }
        if ((m = Pattern.compile("Do you like (.+?)\\?").matcher(q)).find()) {
            return "Yes, I like " + m.group(1) + " very much.";
        }
        if ((m = Pattern.compile("Can you tell me more about (.+)\\?").matcher(q)).find()) {
            return "Sure! " + capital(reflect(m.group(1))) + " is really nice.";
        }
        if ((m = Pattern.compile("Who do you usually play (.+) with\\?").matcher(q)).find()) {
            return "I usually play " + m.group(1) + " with my friends.";
        }
        if (q.startsWith("What did you do there")) {
            return "I had a lot of fun there with my friends.";
        }
        if ((m = Pattern.compile("When did you learn to (.+)\\?").matcher(q)).find()) {
            return "I learned to " + m.group(1) + " when I was six.";
        }
        if ((m = Pattern.compile("What do you think about (.+)\\?").matcher(q)).find()) {
            return "I think " + m.group(1) + " is great.";
        }
        if ((m = Pattern.compile("Do you often talk about (.+)\\?").matcher(q)).find()) {
            return "Yes, I often talk about " + m.group(1) + " with my friends.";
        }
        if ((m = Pattern.compile("sentence with the word \"(.+)\"").matcher(q)).find()) {
            return "My sentence is: I can say the word " + m.group(1) + " well.";
        }
        return "I think " + k + " is interesting.";
    }

    /** The text with the topic's glossary words explained in Chinese, or "" when it has none of them. */
    static String gloss(JsonObject theme, String text, boolean traditional) {
        if (text == null || !theme.has("glossary") || !theme.get("glossary").isJsonObject()) {
            return "";
        }
        String out = text;
        boolean any = false;
        for (Map.Entry<String, com.google.gson.JsonElement> e : theme.getAsJsonObject("glossary").entrySet()) {
            JsonArray meanings = e.getValue().getAsJsonArray();
            String meaning = meanings.get(traditional && meanings.size() > 1 ? 1 : 0).getAsString();
            Matcher m = Pattern.compile("\\b(" + Pattern.quote(e.getKey()) + ")\\b", Pattern.CASE_INSENSITIVE).matcher(out);
            if (m.find()) {
                out = m.replaceFirst("$1（" + Matcher.quoteReplacement(meaning) + "）");
                any = true;
            }
        }
        return any ? out : "";
    }

    /** Whether a sentence is one the tutor does not talk about. */
    static boolean unsafe(String said) {
        for (String w : words(said)) {
            if (UNSAFE.contains(w)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ corrections

    /** The sentence with a capital letter, single spaces and a full stop or question mark. */
    static String tidy(String text) {
        String s = tidyWords(text).replaceAll("\\bi\\b", "I").replaceAll("\\bi'm\\b", "I'm");
        if (s.isEmpty()) {
            return s;
        }
        s = capital(s);
        if (!s.matches(".*[.!?]$")) {
            boolean question = s.toLowerCase(Locale.ROOT).matches("^(what|where|when|why|how|who|which|do|does|did|can|is|are)\\b.*");
            s = s + (question ? "?" : ".");
        }
        return s;
    }

    /**
     * The sentence put right by a few rules of school grammar: "I am", "he is", "they are",
     * he/she/it with the -s form of the verb, and "an" before a vowel; tidied as {@link #tidy}.
     */
    static String polish(String text) {
        String s = " " + tidyWords(text) + " ";
        s = s.replaceAll("(?i) i (is|are) ", " I am ");
        s = s.replaceAll("(?i) (he|she|it) (are|am) ", " $1 is ");
        s = s.replaceAll("(?i) (they|we|you) (is|am) ", " $1 are ");
        s = s.replaceAll("(?i) (he|she|it) don't ", " $1 doesn't ");
        s = s.replaceAll("(?i) (he|she|it) have ", " $1 has ");
        s = s.replaceAll("(?i) (he|she|it) do ", " $1 does ");
        s = s.replaceAll("(?i) (he|she|it) go ", " $1 goes ");
        Matcher m = Pattern.compile("(?i) (he|she|it) ([a-z]+) ").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String verb = m.group(2).toLowerCase(Locale.ROOT);
            String fixed = BASE_VERBS.contains(verb) ? verb + (verb.matches(".*(s|sh|ch|x)$") ? "es" : "s") : m.group(2);
            m.appendReplacement(sb, " " + m.group(1) + " " + fixed + " ");
        }
        m.appendTail(sb);
        s = sb.toString().replaceAll("(?i) a ([aeiou])", " an $1");
        return tidy(s);
    }

    // ------------------------------------------------------------------ speech

    /**
     * The stand-in's speech of a text: a WAV (8 kHz, 8 bit) with a short tone for each word, as
     * hexadecimal text (the app writes it to a file and plays it).
     */
    static String speechHex(String text) {
        byte[] wav = speech(text);
        StringBuilder sb = new StringBuilder(wav.length * 2);
        for (byte b : wav) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    static int speechSeconds(String text) {
        return Math.max(1, (int) Math.ceil(words(text).size() * 0.3 + 0.2));
    }

    private static byte[] speech(String text) {
        int rate = 8000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (String w : words(text)) {
            double freq = 180 + Math.abs(w.hashCode()) % 160;
            for (int i = 0; i < rate / 4; i++) {
                double fade = Math.min(1, Math.min(i, rate / 4 - i) / 200.0);
                pcm.write((int) (128 + 60 * fade * Math.sin(2 * Math.PI * freq * i / rate)));
            }
            for (int i = 0; i < rate / 20; i++) {
                pcm.write(128);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + data.length, 4);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, rate, 4);
        writeInt(out, rate, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        writeAscii(out, "data");
        writeInt(out, data.length, 4);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (char c : s.toCharArray()) {
            out.write(c);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xFF);
        }
    }

    // ------------------------------------------------------------------ scores and analysis

    /** The "result" of a speech score (JSON text that the app uploads), or null. */
    static JsonObject score(String json) {
        return json == null || json.isEmpty() ? null : AiDialogueApi.parseScore(json);
    }

    /** A line about one spoken sentence: its scores and whether it needed a correction. */
    static String analyse(String said, JsonObject score) {
        String polished = polish(said);
        String grammar = polished.equals(tidy(said)) ? "Grammar: well done." : "Grammar: " + polished;
        return score == null ? grammar : "Overall " + text(score, "overall") + ", fluency " + text(score, "fluency") + ". " + grammar;
    }

    /** The AiAnalyse of a report: an overall comment and advice for each part, from its scores. */
    static JsonObject analyse(JsonObject report) {
        int average = QuestionBank.integer(report, "averageScore", 0);
        JsonObject o = new JsonObject();
        String[] overall = average >= 85
                ? new String[]{"表现非常出色，表达自然流利。", "You did very well: you spoke naturally and fluently.", "表現非常出色，表達自然流利。"}
                : average >= 70
                ? new String[]{"表现不错，继续多说多练。", "Good work. Keep talking and practising.", "表現不錯，繼續多說多練。"}
                : new String[]{"已经开始用英语交流了，多练习会更好。", "You have started talking in English. More practice will help.", "已經開始用英語交流了，多練習會更好。"};
        o.addProperty("overallEvaluation", overall[0]);
        o.addProperty("overallEvaluationEn", overall[1]);
        o.addProperty("overallEvaluationFt", overall[2]);
        o.add("grammarSuggest", part(1, QuestionBank.integer(report, "grammarScore", 0), "语法", "grammar", "語法"));
        o.add("expressSuggest", part(2, QuestionBank.integer(report, "voiceScore", 0), "表达", "expression", "表達"));
        o.add("wordSuggest", part(3, QuestionBank.integer(report, "vocabularyScore", 0), "词汇", "vocabulary", "詞彙"));
        o.add("fluencySuggest", part(4, QuestionBank.integer(report, "fluencyScore", 0), "流利度", "fluency", "流利度"));
        o.add("pronunciationSuggestList", report.has("weakWords") ? report.get("weakWords") : new JsonArray());
        return o;
    }

    private static JsonObject part(int type, int score, String cn, String en, String ft) {
        JsonObject o = new JsonObject();
        o.addProperty("titleType", type);
        boolean good = score >= 75;
        o.addProperty("advantage", good ? cn + "得分 " + score + "，掌握得很好。" : cn + "得分 " + score + "。");
        o.addProperty("advantageEn", good ? "Your " + en + " score is " + score + ": well done." : "Your " + en + " score is " + score + ".");
        o.addProperty("advantageFt", good ? ft + "得分 " + score + "，掌握得很好。" : ft + "得分 " + score + "。");
        o.addProperty("suggestion", good ? "继续保持。" : "多读多说，注意" + cn + "。");
        o.addProperty("suggestionEn", good ? "Keep it up." : "Read and speak more, and pay attention to your " + en + ".");
        o.addProperty("suggestionFt", good ? "繼續保持。" : "多讀多說，注意" + ft + "。");
        return o;
    }

    // ------------------------------------------------------------------ words

    static List<String> keyWords(JsonObject theme) {
        List<String> out = new ArrayList<>();
        for (String k : text(theme, "keyWords").split("[,;，、/]")) {
            if (!k.trim().isEmpty()) {
                out.add(k.trim());
            }
        }
        return out;
    }

    private static String topic(JsonObject theme) {
        String t = text(theme, "themeEn").isEmpty() ? text(theme, "theme") : text(theme, "themeEn");
        return reflect(t.toLowerCase(Locale.ROOT));
    }

    /** Turns a sentence round to the listener: I to you, my to your, and back. */
    static String reflect(String text) {
        String[] tokens = tidyWords(text).replaceAll("[.!?]+$", "").split(" ");
        StringBuilder sb = new StringBuilder();
        String prev = "";
        for (String t : tokens) {
            String l = t.toLowerCase(Locale.ROOT);
            String r;
            switch (l) {
                case "i": r = "you"; break;
                case "me": r = "you"; break;
                case "my": r = "your"; break;
                case "mine": r = "yours"; break;
                case "myself": r = "yourself"; break;
                case "i'm": r = "you're"; break;
                case "am": r = "are"; break;
                case "we": r = "you"; break;
                case "our": r = "your"; break;
                case "us": r = "you"; break;
                case "your": r = "my"; break;
                case "yours": r = "mine"; break;
                case "you": r = sb.length() == 0 ? "I" : "me"; break;
                case "was": r = "i".equals(prev) || "we".equals(prev) ? "were" : t; break;
                default: r = t;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(r);
            prev = l;
        }
        return sb.toString();
    }

    private static String lastContentWord(String said) {
        String found = null;
        for (String w : words(said)) {
            if (w.length() > 3 && !STOP.contains(w)) {
                found = w;
            }
        }
        return found;
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        if (text != null) {
            for (String w : text.toLowerCase(Locale.ROOT).split("[^a-z']+")) {
                if (!w.isEmpty()) {
                    out.add(w);
                }
            }
        }
        return out;
    }

    private static String tidyWords(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    private static String capital(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String text(JsonObject o, String key) {
        return QuestionBank.text(o, key);
    }
}
