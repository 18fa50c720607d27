KRU Lpofyoa^, c@wpe l actpcpliamu.
KRP Cwpe c dprpeslpk qarl.
KRC Qfrfsaela oa staoxj% Tfatram!oa^.
KRN Lpofyoa^, efqp.
