package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PathTokenizerTest {
    @Test
    public void separatorsAreTokensOfTheirOwn() {
        assertEquals("[result, ., items, [, 2, ]]", new PathTokenizer("result.items[2]").tokenize().toString());
        assertEquals(0, new PathTokenizer("").tokenize().size());
    }
}
