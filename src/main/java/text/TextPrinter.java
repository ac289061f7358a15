/*
 * Draws text onto a Graphics2D from a bitmap font image that init loads once into static state,
 * along with a string that gives the order of the glyphs in that image. print wraps text at spaces
 * into at most number_of_lines rows, finding each character's index in that string to choose its
 * 8-pixel cell in the image. printCentered shifts the start left by half the text's drawn width
 * and prints it on one row. print and printCentered draw nothing until init has stored a font.
 */
package text;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import textures.SpriteUtils;

public class TextPrinter {

	public TextPrinter(String filename) {

	}

	/**
	 * _spacing is the extra pixels placed between drawn glyphs and rows, and _sourceSeparation is
	 * the gap between glyph cells in the source image.
	 */
	private static int _spacing, _sourceSeparation;
	private static String _charSequence;
	private static BufferedImage _font;

	private static int CHARACTER_WIDTH = 8, CHARACTER_HEIGHT = 8;
	public static int FONT_DDR = 0, FONT_SYSTEM = 1;

	private static void initFontImage(BufferedImage font, String charSequence) {
		_font = font;
		_charSequence = charSequence;
		_spacing = 0;
	}

	public static boolean init(int fontId) {
		// Once a font is stored, later calls return true without reloading, so the first font
		// loaded stays in use.
		if (_charSequence != null || _font != null)
			return true;

		if(fontId == FONT_SYSTEM) {

		}

		InputStream is = TextPrinter.class.getResourceAsStream("/textures/fonts/ddrtiny.bmp");
		String charSequence = "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_·abcdefghijklmnopqrstuvwxyz(|)_";
		CHARACTER_WIDTH = 8;
		CHARACTER_HEIGHT = 8;
		_sourceSeparation = 1;
		// The stream is closed when the block exits, and on IOException the font stays unset, so a
		// later init call tries again.
		try (is) {
			BufferedImage font = ImageIO.read(is);
			font = SpriteUtils.convertRGBToTransparent(font, 0);
			initFontImage(font, charSequence);
		} catch (IOException ex) {
			return false;
		}
		return true;
	}

	public static boolean init() {
		return init(FONT_DDR);
	}

	public static void print(Graphics2D g, String text, int dx, int dy, int maxWidth, int number_of_lines) {
		if (_charSequence == null || _font == null)
			return;

		// With maxWidth 100, 8-pixel glyphs and no spacing, this gives 12 characters per row, and
		// integer division drops the leftover 4 pixels.
		int characters_per_line = maxWidth / (CHARACTER_WIDTH + _spacing);
		int offset = 0;

		// For "hello big world" at 12 per row: row 0 takes "hello big wo", breaks at the space at
		// index 9, draws "hello big" and advances offset to 9; row 1 trims " world", draws 5
		// characters, and offset reaches 15, which ends the loop.
		for (int i = 0; i < number_of_lines; i++) {
			int max_characters = Math.min(text.length() - offset, characters_per_line);
			String this_line = text.substring(offset, offset + max_characters);
			String this_line_max_text = this_line.trim();
			int last_space_index = this_line_max_text.lastIndexOf(" ");

			int characters_to_print;
			// When the text goes on past this line, the line breaks at its last space.
			if (last_space_index != -1 && text.length() - offset > max_characters) {
				characters_to_print = last_space_index;
			} else {
				characters_to_print = this_line_max_text.length();
			}

			for (int j = 0; j < characters_to_print; j++) {
				char character = this_line_max_text.charAt(j);
				// Glyph cells sit in one row, each 9 pixels apart, so the character at index 2 is
				// read from x 18 to 26.
				int sx1 = _charSequence.indexOf(character) * (CHARACTER_WIDTH + _sourceSeparation);
				int dx1 = j * (_spacing + CHARACTER_WIDTH) + dx;
				int dy1 = i * (_spacing + CHARACTER_HEIGHT) + dy;
				g.drawImage(_font, dx1, dy1, dx1 + CHARACTER_WIDTH, dy1 + CHARACTER_HEIGHT, sx1, 0, sx1 + CHARACTER_WIDTH, CHARACTER_HEIGHT, null);
			}

			// The blanks that trim dropped before the line were used up too.
			offset += this_line.indexOf(this_line_max_text) + characters_to_print;
			if (offset >= text.length())
				break;

		}
	}

	public static void printCentered(Graphics2D g, String text, int dx, int dy) {
		// For "abc", the start moves 3 * 8 / 2 = 12 pixels left, so the text's midpoint falls on
		// the given dx.
		dx -= text.length() * (_spacing + CHARACTER_WIDTH) / 2;
		print(g, text, dx, dy, Integer.MAX_VALUE, 1);
	}

}
