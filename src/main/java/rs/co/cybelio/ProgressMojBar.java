package rs.co.cybelio;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

public class ProgressMojBar extends JFrame {

	private JPanel contentPane;

	// sample progress bar
	
	private static int interval = 1000;
	/**
	 * Static, so the tick count is shared by all instances.
	 */
	private static int i = 0;
	private Timer t;
	private static JButton btn;
	private static JProgressBar prg;

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ProgressMojBar frame = new ProgressMojBar();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public ProgressMojBar() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));

		contentPane.setLayout(new FlowLayout());
		btn = new JButton("Start");
		btn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				t.cancel();

			}
		});
		// Range 0–20, so the bar fills after 20 ticks, about 20 seconds.
		prg = new JProgressBar(0, 20);
		prg.setValue(0);
		prg.setStringPainted(true);
		// RemindTask runs at once, then every 1000 ms, on the Timer's own thread, so it is
		// scheduled only once the bar exists and hands each update to the event thread. Start
		// cancels it for good, since a cancelled java.util.Timer cannot be scheduled again.
		t = new Timer();
		t.scheduleAtFixedRate(new RemindTask(), 0, interval);
		contentPane.add(prg);
		contentPane.add(btn);
		setContentPane(contentPane);
	}

	class RemindTask extends TimerTask {

		public void run() {

			i++;
			final int vrednost = i;
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					prg.setValue(vrednost);
				}
			});

		}
	}
}
