/*
 * Backend stand-in (stubs/server), not the real backend: the wrong-answer book.
 */
package lelserver;

import com.google.gson.JsonObject;
import java.util.List;

/**
 * The questions a student got wrong ("wrongAnswers": studentGuid, entityId, questionNum,
 * wrongAnswer, bookId, bookName, sources 1 a teacher's homework / 2 a book's lesson / 3 a test, as the
 * wrong-answer list labels them (1 teacher homework, else book exercise), status 0 kept), filled
 * from every marked answer the app sends, of the kinds that the practice screen shows (templates
 * QT10xx, QT2101, QT2102, QT2201, QT2202); a question answered right again leaves the book.
 */
final class WrongAnswers {
    private WrongAnswers() {
    }

    /** Keeps the wrong answers of a test or homework (bookId 0), drops those now answered right. */
    static void keep(Call call, List<JsonObject> answers, String source) {
        for (JsonObject a : answers) {
            String wrong = QuestionBank.text(a, "wrongAnswer");
            for (String key : new String[]{"choiceTopicAnswer", "userAnswer", "myAnswer"}) {
                if (wrong.isEmpty()) {
                    wrong = QuestionBank.text(a, key);
                }
            }
            mark(call, QuestionBank.text(a, "questionNum"), QuestionBank.isRight(call.store, a), wrong, 0,
                    "test".equals(source) ? 3 : 1);
        }
    }

    /** Records one marked answer of a book's lesson (bookId) or of homework / tests (0). */
    static void mark(Call call, String questionNum, boolean right, String wrongAnswer, long bookId, int sources) {
        JsonObject q = questionNum.isEmpty() ? null : QuestionBank.question(call.store, questionNum);
        if (q == null || !QuestionBank.text(q, "questionTemplate").matches("QT10\\d\\d|QT2[12]0[12]")) {
            return;
        }
        String guid = call.studentGuid();
        call.store.remove("wrongAnswers", w -> guid.equals(QuestionBank.text(w, "studentGuid"))
                && questionNum.equals(QuestionBank.text(w, "questionNum")));
        if (right) {
            return;
        }
        JsonObject w = new JsonObject();
        w.addProperty("entityId", call.store.nextNumber("wrongAnswers", "entityId"));
        w.addProperty("questionNum", questionNum);
        w.addProperty("wrongAnswer", wrongAnswer);
        w.addProperty("bookId", bookId);
        w.addProperty("bookName", bookName(call, bookId));
        w.addProperty("sources", sources);
        w.addProperty("status", 0);
        QuestionBank.record(call, "wrongAnswers", w);
    }

    /** The book's name from the library's books, or what the answers came from. */
    static String bookName(Call call, long bookId) {
        if (bookId <= 0) {
            return "Homework and tests";
        }
        JsonObject b = call.store.find("books", "bookId", String.valueOf(bookId));
        return b != null && b.has("bookName") ? QuestionBank.text(b, "bookName") : "Book " + bookId;
    }
}
