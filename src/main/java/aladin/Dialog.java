package aladin;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import com.galreria.gameflow.GameMIDlet;

/**
 * Buying 150 turns by text message: asks first, then sends the text to the number, and adds the
 * turns only when the message has gone out. Otherwise it says that nothing was bought.
 */
public final class Dialog implements CommandListener, Runnable {
	private static final String[][] TEXTS = {
		{ "Buy 150 turns by sending one text message?", "Yes", "No", "150 turns added.", "The message could not be sent. No turns were added." },
		{ "Mua 150 lượt chơi bằng một tin nhắn?", "Có", "Không", "Đã cộng 150 lượt chơi.", "Không gửi được tin nhắn. Chưa cộng lượt nào." } };

	private String number, text;
	private GameScreen screen;
	private Displayable game;
	private Command yes, no;

	public final void show(String number, String text, GameScreen screen) {
		this.number = number;
		this.text = text;
		this.screen = screen;
		String[] words = TEXTS[GameScreen.languageIndex];
		game = GameMIDlet.display.getCurrent();
		Form ask = new Form("");
		ask.append(words[0]);
		ask.addCommand(yes = new Command(words[1], Command.OK, 1));
		ask.addCommand(no = new Command(words[2], Command.BACK, 1));
		ask.setCommandListener(this);
		GameMIDlet.display.setCurrent(ask);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == yes)
			// Sending may block, so it runs off the event thread.
			new Thread(this).start();
		else
			GameMIDlet.display.setCurrent(game);
	}

	public final void run() {
		String[] words = TEXTS[GameScreen.languageIndex];
		boolean sent = false;
		try {
			MessageConnection connection = (MessageConnection)Connector.open("sms://" + number);
			try {
				TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
				message.setPayloadText(text);
				connection.send(message);
				sent = true;
			} finally {
				connection.close();
			}
		} catch (IOException e) {
			// not sent: nothing is bought
		} catch (SecurityException e) {
			// sending refused by the user or the phone
		}
		if (sent)
			screen.addBonusTurns();
		GameMIDlet.display.setCurrent(new Alert("", words[sent ? 3 : 4], null, sent ? AlertType.CONFIRMATION : AlertType.ERROR), game);
	}
}
